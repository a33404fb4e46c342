package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.GIOP.LocateReplyHeader;
import com.valrovio.vbroker.GIOP.LocateRequestHeader;
import com.valrovio.vbroker.GIOP.LocateStatusType;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyStatusType;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.GiopConnection;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopMessage;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.ServerThreadInfo;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import org.omg.CORBA.Any;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.Skeleton;

/**
 * The SSL service between a server ORB and a client ORB on host (port 0), each with a key and a
 * self-signed certificate keytool makes: configure, a secure connection carrying a GIOP request
 * and reply, SSLCurrent on both sides, the SSL adapter, names and structs.
 * Arguments: host text
 */
public class SslExample
{
  static final String SERVICES = "com.valrovio.vbroker.ssl";

  public static void main(String[] args) throws Exception
  {
    String host = args[0];
    allowTripleDes();
    Object[] server = keys("CN=server, O=Example, C=US");
    Object[] client = keys("CN=client, OU=Clients, O=Example, C=US");

    // Configure
    ORB serverOrb = orb(), clientOrb = orb();
    System.out.println("services: " + String.join(", ", serverOrb.list_initial_services()));
    CertificateManager scm = configure(serverOrb, server, (byte[])client[1]);
    scm.requestClientCertificate();
    CertificateManager ccm = configure(clientOrb, client, (byte[])server[1]);
    ccm.setCipherSuiteList(new CipherSuiteInfo[] {
      new CipherSuiteInfo(CipherSuite.RSA_WITH_3DES_EDE_CBC_SHA, ""),
      new CipherSuiteInfo(CipherSuite.DHE_RSA_WITH_3DES_EDE_CBC_SHA, "") });
    System.out.println("available: " + names(ccm.listAvailableCipherSuites()));
    System.out.println("client suites: " + names(ccm.getCipherSuiteList()));
    System.out.println("server suites: " + names(scm.getCipherSuiteList()));

    // Listen, accept and connect; a GIOP request and its reply
    IiopProtocol siiop = (IiopProtocol)serverOrb.protocolManager().profile(0);
    TaggedProfile listenAt = profile(serverOrb, host, 0, "echo");
    ConnectionFactory factory = serverOrb.protocolManager().getProtocol(listenAt).connectionFactory();
    ConnectionFactory.Listener listener = factory.listen(listenAt);
    int port = siiop.port(siiop.profileBody(listener.listenEndpoint()));
    System.out.println(factory.getClass().getSimpleName() + " listens on " + host + ":" + port);
    Thread acceptor = new Thread(() -> serve(serverOrb, listener));
    acceptor.setDaemon(true);
    acceptor.start();

    IiopProtocol ciiop = (IiopProtocol)clientOrb.protocolManager().profile(0);
    TaggedProfile target = profile(clientOrb, host, port, "echo");
    GiopConnection conn = ciiop.giopConnectionFactory().connect(target);
    int id = conn.requestId();
    GiopOutputStream out = conn.createRequest(new RequestHeader(new ServiceContext[0], id, true,
      "echo".getBytes(), "echo", new byte[0]), false);
    out.write_string(args[1]);
    GiopMessage reply = conn.invoke(id, out);
    System.out.println("reply over SSL: " + reply.buffer().read_string());

    // SSLCurrent on the client side, through a stub bound to the same endpoint
    Current current = (Current)clientOrb.resolve_initial_references("SSLCurrent");
    ObjectImpl stub = new ObjectImpl()
    {
      public String[] _ids()
      {
        return new String[] { "IDL:Echo:1.0" };
      }
    };
    stub._set_delegate(ciiop.createStubDelegate(stub,
                         new IOR("IDL:Echo:1.0", new TaggedProfile[] { target })));
    X509CertificateChain chain = current.getPeerCertificateChain(stub);
    System.out.println("client: cipher " + CipherSuite.toString(current.getNegotiatedCipher(stub))
                       + ", " + current.getProtocolVersion(stub) + ", peer " + chain);
    for (Object bad : new Object[] { null, servant() })
      try {
        current.getNegotiatedCipher((org.omg.CORBA.Object)bad);
      } catch (SystemException e) {
        System.out.println("outside an SSL connection: " + e);
      }

    // A client that does not trust the server's certificate
    ORB stranger = orb();
    configure(stranger, client, (byte[])client[1]);
    try {
      ((IiopProtocol)stranger.protocolManager().profile(0)).giopConnectionFactory()
        .connect(profile(stranger, host, port, "echo"));
    } catch (SystemException e) {
      System.out.println("untrusting client: " + e);
    }

    // The SSL adapter
    Properties props = new Properties();
    props.setProperty("OAipAddr", host);
    SSLAdapter adapter = (SSLAdapter)serverOrb.adapterManager().createAdapter("SSLTSession", props);
    ObjectId oid = new ObjectId("account".getBytes());
    adapter.activate(oid, new Skeleton() { });
    TaggedProfile published = adapter.profile(oid);
    SSLComponent ssl = (SSLComponent)serverOrb.protocolManager().getProtocol(published);
    ProfileBody body = ssl.profileBody(published);
    System.out.println("adapter profile: IIOP " + body.iiop_version.major + "." + body.iiop_version.minor
                       + " " + body.host + ":" + (body.port & 0xFFFF) + ", SSL port "
                       + ssl.port(body) + ", " + ssl.prettyPrint(body.components[0]));
    System.out.println("skeleton for its own endpoint: " + (adapter.getSkeleton(published) != null));
    body.port++;
    System.out.println("skeleton for another port: " + adapter.getSkeleton(ssl.taggedProfile(body)));

    // Names and structs through their helpers and anys
    for (int i = 0; i < chain.subject(0).length; i++)
      System.out.println("peer subject " + chain.subject(0)[i]);
    System.out.println("peer extensions: " + Arrays.toString(chain.extensions(0)));
    System.out.println("ASNOID " + ASNOID.commonName + " = " + ASNOID.toString(ASNOID.commonName)
                       + ", " + ASNOID.emailAddress + " = " + ASNOID.toString(ASNOID.emailAddress));
    Any any = org.omg.CORBA.ORB.init().create_any();
    CipherSuiteInfoHelper.insert(any, ccm.getCipherSuiteList()[0]);
    CipherSuiteInfo info = CipherSuiteInfoHelper.extract(any);
    System.out.println(any.type().name() + " " + any.type().id() + " from an any: "
                       + info.SuiteID + " " + info.Name);
    GiopOutputStream cdr = serverOrb.newGiopOutputStream();
    cdr.byteOrder(false);
    cdr.write_boolean(false);
    ComponentBodyHelper.write(cdr, new ComponentBody(EstablishTrustInTarget.value, (short)0,
                                                     (short)port));
    GiopInputStream in = serverOrb.newGiopInputStream(cdr.toByteArray());
    in.byteOrder(in.read_boolean());
    ComponentBodyHelper.insert(any, ComponentBodyHelper.read(in));
    ComponentBody cb = ComponentBodyHelper.extract(any);
    System.out.println(any.type().name() + " through CDR and an any: supports " + cb.target_supports
                       + ", requires " + cb.target_requires + ", port " + (cb.port & 0xFFFF));
    conn.release();
    listener.close();
  }

  static ORB orb()
  {
    Properties props = new Properties();
    props.setProperty("org.omg.CORBA.ORBClass", "com.valrovio.vbroker.orb.ORB");
    props.setProperty("ORBservices", SERVICES);
    return (ORB)org.omg.CORBA.ORB.init(new String[0], props);
  }

  /**
   * The suites this service names are those of SSL 3; of them the JDK keeps the 3DES ones, which
   * its default policy disables.
   */
  static void allowTripleDes()
  {
    String disabled = Security.getProperty("jdk.tls.disabledAlgorithms");
    Security.setProperty("jdk.tls.disabledAlgorithms", disabled.replace("3DES_EDE_CBC,", ""));
  }

  /**
   * A new RSA key as PEM text and its self-signed certificate in DER.
   */
  static Object[] keys(String dn) throws Exception
  {
    File file = File.createTempFile("ssl", ".p12");
    file.delete();
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
      "-genkeypair", "-keystore", file.getPath(), "-storepass", "example", "-alias", "key",
      "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", dn).start();
    keytool.getInputStream().readAllBytes();
    keytool.waitFor();
    KeyStore store = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(file)) {
      store.load(in, "example".toCharArray());
    }
    file.delete();
    String pem = "-----BEGIN PRIVATE KEY-----\n"
      + Base64.getMimeEncoder().encodeToString(store.getKey("key", "example".toCharArray())
                                                 .getEncoded())
      + "\n-----END PRIVATE KEY-----\n";
    return new Object[] { pem, store.getCertificate("key").getEncoded() };
  }

  static CertificateManager configure(ORB orb, Object[] keys, byte[] trusted) throws Exception
  {
    CertificateManager cm = CertificateManagerHelper.narrow(
                              orb.resolve_initial_references("SSLCertificateManager"));
    cm.setCertificateChain(new byte[][] { (byte[])keys[1] });
    cm.setClearPrivateKey(cm.decodeBase64((String)keys[0]));
    cm.addTrustedCertificate(trusted, 1);
    cm.setProtocolVersion(SetProtocolVersion.Version_30);
    return cm;
  }

  static String names(CipherSuiteInfo[] suites)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < suites.length; i++)
      buf.append(i == 0 ? "" : ", ").append(suites[i].Name).append(" (").append(suites[i].SuiteID)
         .append(")");
    return buf.toString();
  }

  /**
   * An IIOP 1.1 profile with the SSL component, whose port is the profile's.
   */
  static TaggedProfile profile(ORB orb, String host, int port, String key)
  {
    GiopOutputStream out = orb.newGiopOutputStream();
    out.byteOrder(false);
    out.write_boolean(false);
    ComponentBodyHelper.write(out, new ComponentBody((short)0, (short)0, (short)port));
    return ((IiopProtocol)orb.protocolManager().profile(0)).taggedProfile(new ProfileBody(
      new Version((byte)1, (byte)1), host, (short)port, key.getBytes(),
      new TaggedComponent[] { new TaggedComponent(20, out.toByteArray()) }));
  }

  static DynamicImplementation servant()
  {
    return new DynamicImplementation()
    {
      public void invoke(ServerRequest request)
      {
      }

      public String[] _ids()
      {
        return new String[] { "IDL:Echo:1.0" };
      }
    };
  }

  /**
   * Accepts connections and answers their messages: a locate with OBJECT_HERE, a request with
   * its text and what SSLCurrent tells on the server side.
   */
  static void serve(ORB orb, ConnectionFactory.Listener listener)
  {
    IiopProtocol iiop = (IiopProtocol)orb.protocolManager().profile(0);
    for (;;)
      {
        GiopConnection conn;
        try {
          conn = iiop.giopConnectionFactory().newConnection(listener.accept());
        } catch (SystemException e) {
          if (e.getMessage() != null && e.getMessage().contains("handshake"))
            {
              System.out.println("server: " + e);
              continue;
            }
          return;
        }
        Thread worker = new Thread(() -> {
          ((ServerThreadInfo)orb.getThreadLocalObject(ServerThreadInfo.class.getName())).connection =
            conn.connection();
          try {
            for (;;)
              {
                GiopMessage msg = conn.receive_message();
                if (msg.header().message_type == MsgType._LocateRequest)
                  conn.send_message(conn.createLocateReply(new LocateReplyHeader(
                    ((LocateRequestHeader)msg.operationHeader()).request_id,
                    LocateStatusType.OBJECT_HERE), false));
                else if (msg.header().message_type == MsgType._Request)
                  {
                    RequestHeader req = (RequestHeader)msg.operationHeader();
                    String text = msg.buffer().read_string();
                    Current current = (Current)orb.resolve_initial_references("SSLCurrent");
                    DynamicImplementation self = servant();
                    System.out.println("server: cipher "
                      + CipherSuite.toString(current.getNegotiatedCipher(self)) + ", "
                      + current.getProtocolVersion(self) + ", peer "
                      + current.getPeerCertificateChain(self));
                    GiopOutputStream reply = conn.createReply(new ReplyHeader(new ServiceContext[0],
                      req.request_id, ReplyStatusType.NO_EXCEPTION), msg.buffer().byteOrder());
                    reply.write_string(req.operation + "(" + text + ") -> " + text.toUpperCase());
                    conn.send_message(reply);
                  }
              }
          } catch (Exception e) {
            System.out.println("server: connection ended: " + e.getMessage());
          }
        });
        worker.setDaemon(true);
        worker.start();
      }
  }
}
