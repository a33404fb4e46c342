package com.valrovio.vbroker.ssl;

import static org.junit.Assert.*;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.GiopConnection;
import com.valrovio.vbroker.orb.GiopMessage;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.ServerThreadInfo;
import com.valrovio.vbroker.orb.TcpConnection;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.Skeleton;

public class SslTest
{
  static final String HOST = "127.0.0.1";
  static Object[] server, client;
  static ORB serverOrb, clientOrb;
  static CertificateManager clientManager;

  @BeforeClass
  public static void keys() throws Exception
  {
    SslExample.allowTripleDes();
    server = SslExample.keys("CN=server, O=Example, C=US");
    client = SslExample.keys("EMAILADDRESS=client@example.com, CN=client, O=Example, C=US");
    serverOrb = SslExample.orb();
    SslExample.configure(serverOrb, server, (byte[])client[1]).requestClientCertificate();
    clientOrb = SslExample.orb();
    clientManager = SslExample.configure(clientOrb, client, (byte[])server[1]);
    clientManager.setCipherSuiteList(new CipherSuiteInfo[] {
      new CipherSuiteInfo(CipherSuite.RSA_WITH_3DES_EDE_CBC_SHA, "") });
  }

  /**
   * Listens on the server ORB at port 0 and connects from the client ORB: {accepted, connected}.
   */
  static Connection[] connect(ORB server, ORB client) throws Exception
  {
    TaggedProfile at = SslExample.profile(server, HOST, 0, "key");
    ConnectionFactory.Listener listener =
      server.protocolManager().getProtocol(at).connectionFactory().listen(at);
    IiopProtocol iiop = (IiopProtocol)server.protocolManager().profile(0);
    int port = iiop.port(iiop.profileBody(listener.listenEndpoint()));
    FutureTask<Connection> accepted = new FutureTask<>(listener::accept);
    new Thread(accepted).start();
    try {
      TaggedProfile to = SslExample.profile(client, HOST, port, "key");
      Connection connected = client.protocolManager().getProtocol(to).connectionFactory().connect(to);
      return new Connection[] { accepted.get(20, TimeUnit.SECONDS), connected };
    } finally {
      listener.close();
    }
  }

  static X509CertificateChain peer(Connection conn)
  {
    return ((SSLSocket)((TcpConnection)conn).socket()).getPeerCertificateChain();
  }

  @Test
  public void configure() throws Exception
  {
    assertEquals(Arrays.asList("SSLCurrent", "SSLCertificateManager"),
                 Arrays.asList(clientOrb.list_initial_services()));
    CipherSuiteInfo[] available = clientManager.listAvailableCipherSuites();
    assertEquals("RSA_WITH_3DES_EDE_CBC_SHA", available[0].Name);
    ORB orb = SslExample.orb();
    CertificateManager cm = SslExample.configure(orb, client, (byte[])server[1]);
    cm.setCipherSuiteList(new CipherSuiteInfo[] {
      new CipherSuiteInfo(CipherSuite.RSA_WITH_NULL_MD5, ""),
      new CipherSuiteInfo(CipherSuite.DHE_RSA_WITH_3DES_EDE_CBC_SHA, "") });
    CipherSuiteInfo[] set = cm.getCipherSuiteList();
    assertEquals(1, set.length);
    assertEquals(CipherSuite.DHE_RSA_WITH_3DES_EDE_CBC_SHA, set[0].SuiteID);
    assertEquals("DHE_RSA_WITH_3DES_EDE_CBC_SHA", set[0].Name);
    // bad keys: garbage, and an encrypted PEM, which decodeBase64 leaves empty
    for (String pem : new String[] { "-----BEGIN PRIVATE KEY-----\nAAECAwQF\n-----END",
                                     "-----BEGIN RSA PRIVATE KEY-----\nProc-Type: 4,ENCRYPTED\n" })
      try {
        cm.setClearPrivateKey(cm.decodeBase64(pem));
        fail(pem);
      } catch (BAD_PARAM e) {
        assertTrue(e.getMessage().startsWith("Bad private key"));
      }
  }

  @Test(timeout = 30000)
  public void secureConnection() throws Exception
  {
    Connection[] c = connect(serverOrb, clientOrb);
    IiopProtocol iiop = (IiopProtocol)clientOrb.protocolManager().profile(0);
    GiopConnection cg = iiop.giopConnectionFactory().newConnection(c[1]);
    GiopConnection sg = iiop.giopConnectionFactory().newConnection(c[0]);
    GiopOutputStream out = cg.createRequest(new RequestHeader(new ServiceContext[0], 7, true,
      "key".getBytes(), "echo", new byte[0]), true);
    out.write_string("secret");
    cg.send_request(7, out, true);
    GiopMessage request = sg.receive_message();
    assertEquals("echo", ((RequestHeader)request.operationHeader()).operation);
    GiopOutputStream reply = sg.createReply(new ReplyHeader(new ServiceContext[0], 7,
      ReplyStatusType.NO_EXCEPTION), false);
    reply.write_string(request.buffer().read_string().toUpperCase());
    sg.send_message(reply);
    assertEquals("SECRET", cg.receive_reply(7).buffer().read_string());
    // the client certificate is asked for and seen, and only then
    assertEquals(1, peer(c[0]).length());
    assertEquals(1, peer(c[1]).length());
    cg.close();
    ORB quiet = SslExample.orb();
    SslExample.configure(quiet, server, (byte[])client[1]);
    c = connect(quiet, clientOrb);
    assertEquals(0, peer(c[0]).length());
    c[1].close();
  }

  @Test(timeout = 30000)
  public void untrustingClientFails() throws Exception
  {
    ORB stranger = SslExample.orb();
    SslExample.configure(stranger, client, (byte[])client[1]);
    try {
      connect(serverOrb, stranger);
      fail();
    } catch (COMM_FAILURE e) {
      assertTrue(e.getMessage().startsWith("SSL handshake failed"));
    }
  }

  @Test(timeout = 30000)
  public void current() throws Exception
  {
    Connection[] c = connect(serverOrb, clientOrb);
    Current current = (Current)serverOrb.resolve_initial_references("SSLCurrent");
    ServerThreadInfo info = (ServerThreadInfo)serverOrb.getThreadLocalObject(
                              ServerThreadInfo.class.getName());
    try {
      info.connection = c[0];
      org.omg.CORBA.Object self = SslExample.servant();
      short cipher = ((SSLSocket)((TcpConnection)c[1]).socket()).connection().getNegotiatedCipher();
      assertEquals(CipherSuite.RSA_WITH_3DES_EDE_CBC_SHA, cipher);
      assertEquals(cipher, current.getNegotiatedCipher(self));
      assertEquals(ProtocolVersion.Version_30, current.getProtocolVersion(self));
      assertArrayEquals((byte[])client[1], current.getPeerCertificateChain(self).certificate(0));
      AVA[] subject = current.getPeerCertificateChain(self).subject(0);
      assertEquals("AVA[oid=emailAddress,level=3,tag=22,data=\"client@example.com\"]",
                   subject[3].toString());
      assertEquals("CN", ASNOID.toString(subject[2].oid()));

      // outside an SSL connection
      IiopProtocol iiop = (IiopProtocol)serverOrb.protocolManager().profile(0);
      ConnectionFactory.Listener plain = iiop.connectionFactory().listen(
        SslExample.profile(serverOrb, HOST, 0, "key"));
      info.connection = iiop.connectionFactory().connect(plain.listenEndpoint());
      assertThrows(BAD_OPERATION.class, () -> current.getNegotiatedCipher(self));
      plain.close();
      info.connection = null;
      assertThrows(INITIALIZE.class, () -> current.getProtocolVersion(self));
      assertThrows(BAD_PARAM.class, () -> current.getPeerCertificateChain(null));
    } finally {
      info.connection = null;
    }

    // the client side, through a stub
    TaggedProfile at = SslExample.profile(serverOrb, HOST, 0, "key");
    ConnectionFactory.Listener listener =
      serverOrb.protocolManager().getProtocol(at).connectionFactory().listen(at);
    IiopProtocol iiop = (IiopProtocol)clientOrb.protocolManager().profile(0);
    Thread serve = new Thread(() -> SslExample.serve(serverOrb, listener));
    serve.setDaemon(true);
    serve.start();
    TaggedProfile target = SslExample.profile(clientOrb, HOST,
      iiop.port(iiop.profileBody(listener.listenEndpoint())), "key");
    ObjectImpl stub = new ObjectImpl()
    {
      public String[] _ids()
      {
        return new String[0];
      }
    };
    stub._set_delegate(iiop.createStubDelegate(stub, new IOR("", new TaggedProfile[] { target })));
    Current cc = (Current)clientOrb.resolve_initial_references("SSLCurrent");
    assertEquals(ProtocolVersion.Version_30, cc.getProtocolVersion(stub));
    assertEquals(CipherSuite.RSA_WITH_3DES_EDE_CBC_SHA, cc.getNegotiatedCipher(stub));
    assertEquals("server", new String(cc.getPeerCertificateChain(stub).subject(0)[2].data()));
    listener.close();
  }

  @Test
  public void adapter()
  {
    Properties props = new Properties();
    props.setProperty("OAipAddr", HOST);
    SSLAdapter adapter = (SSLAdapter)serverOrb.adapterManager().createAdapter("SSLTSession", props);
    ObjectId oid = new ObjectId("account".getBytes());
    Skeleton skeleton = new Skeleton() { };
    adapter.activate(oid, skeleton);
    TaggedProfile published = adapter.profile(oid);
    SSLComponent ssl = (SSLComponent)serverOrb.protocolManager().getProtocol(published);
    ProfileBody body = ssl.profileBody(published);
    assertEquals(1, body.iiop_version.minor);
    assertNotEquals(0, body.port);
    assertEquals(body.port & 0xFFFF, ssl.port(body));
    assertEquals("SSL component : port = " + ssl.port(body), ssl.prettyPrint(body.components[0]));
    assertSame(skeleton, adapter.getSkeleton(published));
    body.port++;
    assertNull(adapter.getSkeleton(ssl.taggedProfile(body)));
  }

  @Test
  public void structsThroughAnys()
  {
    Any any = org.omg.CORBA.ORB.init().create_any();
    CipherSuiteInfoHelper.insert(any, new CipherSuiteInfo(CipherSuite.RSA_WITH_RC2_CBC_MD5,
      CipherSuite.toString(CipherSuite.RSA_WITH_RC2_CBC_MD5)));
    CipherSuiteInfo info = CipherSuiteInfoHelper.extract(any);
    assertEquals(-128, info.SuiteID);
    assertEquals("RSA_WITH_RC2_CBC_MD5", info.Name);
    assertThrows(BAD_TYPECODE.class, () -> ComponentBodyHelper.extract(any));
    ComponentBodyHelper.insert(any, new ComponentBody((short)32, (short)0, (short)-2));
    assertEquals(-2, ComponentBodyHelper.extract(any).port);
  }

  /**
   * A stream that gives at most 1000 bytes a read, so records arrive in pieces.
   */
  static Socket trickling(Socket socket)
  {
    return new Socket()
    {
      public InputStream getInputStream() throws IOException
      {
        return new FilterInputStream(socket.getInputStream())
        {
          public int read(byte[] b, int off, int len) throws IOException
          {
            return super.read(b, off, Math.min(len, 1000));
          }
        };
      }

      public java.io.OutputStream getOutputStream() throws IOException
      {
        return socket.getOutputStream();
      }
    };
  }

  @Test(timeout = 30000)
  public void recordPumpWithSplitReads() throws Exception
  {
    CertificateManagerImpl scm = (CertificateManagerImpl)serverOrb.resolve_initial_references(
                                   "SSLCertificateManager");
    SSLConnection sc = scm.connection().duplicate();
    sc.setProtocolSide(ProtocolSide.ServerSide);
    SSLConnection cc = ((CertificateManagerImpl)clientManager).connection().duplicate();
    byte[] data = new byte[20000];
    for (int i = 0; i < data.length; i++)
      data[i] = (byte)(i * 7);
    try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
      FutureTask<byte[]> echo = new FutureTask<>(() -> {
        sc.setSocket(trickling(ss.accept()));
        sc.handshake();
        byte[] got = new byte[data.length];
        sc.read(got, 0, got.length);
        sc.write(got, 0, got.length);
        return got;
      });
      new Thread(echo).start();
      cc.setSocket(trickling(new Socket(HOST, ss.getLocalPort())));
      cc.handshake();
      cc.write(data, 0, data.length);
      byte[] back = new byte[data.length];
      cc.read(back, 0, back.length);
      assertArrayEquals(data, echo.get(20, TimeUnit.SECONDS));
      assertArrayEquals(data, back);
    }
  }
}
