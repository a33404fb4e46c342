package com.valrovio.vbroker.orb;

import static org.junit.Assert.*;

import com.valrovio.vbroker.GIOP.*;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.*;

import java.net.InetAddress;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.OBJECT_NOT_EXIST;

public class GiopConnectionTest
{
    static ORB orb;
    static IiopProtocol iiop;
    static GiopConnectionFactory giop;
    static String host = System.getProperty("orb.test.host",
                                            InetAddress.getLoopbackAddress().getHostAddress());
    ConnectionFactory.Listener listener;
    TaggedProfile endpoint;

    @BeforeClass
    public static void startOrb()
    {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", ORB.class.getName());
        orb = (ORB) org.omg.CORBA.ORB.init(new String[0], props);
        iiop = (IiopProtocol) orb.protocolManager().profile(0);
        giop = iiop.giopConnectionFactory();
    }

    @Before
    public void listen()
    {
        listener = iiop.connectionFactory().listen(profile(0, "key"));
        endpoint = listener.listenEndpoint();
    }

    @After
    public void stop()
    {
        listener.close();
    }

    static TaggedProfile profile(int port, String key)
    {
        return iiop.taggedProfile(new ProfileBody(new Version((byte) 1, (byte) 0), host,
                                                  (short) port, key.getBytes(),
                                                  new TaggedComponent[0]));
    }

    static GiopOutputStream request(GiopConnection conn, int id, String text)
    {
        GiopOutputStream out = conn.createRequest(new RequestHeader(
            new ServiceContext[0], id, true, "key".getBytes(), "echo", new byte[0]), id % 2 == 1);
        out.write_string(text);
        return out;
    }

    static void reply(GiopConnection server, GiopMessage request)
    {
        RequestHeader req = (RequestHeader) request.operationHeader();
        GiopOutputStream out = server.createReply(new ReplyHeader(
            new ServiceContext[0], req.request_id, ReplyStatusType.NO_EXCEPTION),
                                                  request.buffer().byteOrder());
        out.write_string("re:" + request.buffer().read_string());
        server.send_message(out);
    }

    static Thread call(GiopConnection client, String text, String[] result)
    {
        Thread t = new Thread(() -> {
            int id = client.requestId();
            try {
                result[0] = client.invoke(id, request(client, id, text)).buffer().read_string();
            }
            catch (RuntimeException e) {
                result[0] = e.getClass().getSimpleName();
            }
        });
        t.start();
        return t;
    }

    @Test(timeout = 20000)
    public void twoRequestsInFlightGetTheirOwnReplies() throws Exception
    {
        GiopConnection client = giop.connect(endpoint);
        GiopConnection server = giop.newConnection(listener.accept());
        String[] a = new String[1], b = new String[1];
        Thread ta = call(client, "a", a), tb = call(client, "b", b);
        GiopMessage first = server.receive_message(), second = server.receive_message();
        reply(server, second);
        reply(server, first);
        ta.join();
        tb.join();
        assertEquals("re:a", a[0]);
        assertEquals("re:b", b[0]);

        int id = client.requestId();
        client.send_request(id, request(client, id, "p"), true);
        GiopMessage polled = server.receive_message();
        assertFalse(client.poll_reply(id));
        reply(server, polled);
        while (!client.poll_reply(id))
            Thread.sleep(10);
        GiopMessage msg = client.receive_reply(id);
        assertEquals(id, ((ReplyHeader) msg.operationHeader()).request_id);
        assertEquals("re:p", msg.buffer().read_string());
        assertFalse(client.inUse());
        client.close();
    }

    @Test(timeout = 20000)
    public void locateAnswers() throws Exception
    {
        GiopConnection client = giop.connect(endpoint);
        GiopConnection server = giop.newConnection(listener.accept());
        IOR forward = new IOR("IDL:X:1.0", new TaggedProfile[] { profile(4000, "there") });
        Thread t = new Thread(() -> {
            for (int i = 0; i < 3; i++) {
                GiopMessage msg = server.receive_message();
                LocateRequestHeader req = (LocateRequestHeader) msg.operationHeader();
                String name = new PersistentId(req.object_key).name();
                LocateStatusType status = LocateStatusType.from_int(name.charAt(0) - '0');
                GiopOutputStream out = server.createLocateReply(
                    new LocateReplyHeader(req.request_id, status), i == 1);
                if (status == LocateStatusType.OBJECT_FORWARD)
                    IORHelper.write(out, forward);
                server.send_message(out);
            }
        });
        t.start();
        assertNull(client.locate(new PersistentId("1here").bytes()));
        IOR got = client.locate(new PersistentId("2moved").bytes());
        ProfileBody body = iiop.profileBody(got.profiles[0]);
        assertEquals("IDL:X:1.0", got.type_id);
        assertEquals(4000, iiop.port(body));
        assertEquals("there", new String(body.object_key));
        try {
            client.locate(new PersistentId("0gone").bytes());
            fail();
        }
        catch (OBJECT_NOT_EXIST e) {
        }
        t.join();
        // a transient key is not asked for
        assertNull(client.locate("transient".getBytes()));
        client.close();
    }

    @Test(timeout = 20000)
    public void releaseAndCloseFreeTheConnection() throws Exception
    {
        GiopConnection client = giop.connect(endpoint);
        GiopConnection server = giop.newConnection(listener.accept());
        GiopConnection shared = giop.connect(endpoint);
        assertSame(client, shared);
        assertEquals(2, client.refCount());
        shared.release();
        String[] r = new String[1];
        Thread t = call(client, "x", r);
        reply(server, server.receive_message());
        t.join();
        assertEquals("re:x", r[0]);

        // the peer closes while a reply is awaited
        t = call(client, "y", r);
        server.receive_message();
        server.close();
        t.join();
        assertEquals("COMM_FAILURE", r[0]);

        // the last release closes the transport; the next connect opens another
        client.release();
        GiopConnection fresh = giop.connect(endpoint);
        assertNotSame(client, fresh);
        GiopConnection server2 = giop.newConnection(listener.accept());
        fresh.release();
        try {
            server2.receive_message();
            fail();
        }
        catch (COMM_FAILURE e) {
        }
    }

    @Test(timeout = 20000)
    public void messageSplitAcrossReads() throws Exception
    {
        GiopConnection client = giop.connect(endpoint);
        Connection raw = listener.accept();
        char[] big = new char[3000];
        java.util.Arrays.fill(big, 'z');
        GiopOutputStream out = giop.newMessage(MsgType.Reply, true);
        ReplyHeaderHelper.write(out, new ReplyHeader(new ServiceContext[0], 9,
                                                     ReplyStatusType.USER_EXCEPTION));
        out.write_string(new String(big));
        int end = out.offset();
        out.offset(8);
        out.write_ulong(end - 12);
        out.offset(end);
        byte[] msg = out.toByteArray();
        new Thread(() -> {
            try {
                for (int at = 0, n = 5; at < msg.length; at += n, n = 700) {
                    raw.write(msg, at, Math.min(n, msg.length - at));
                    Thread.sleep(20);
                }
                raw.write("GIOX....????".getBytes(), 0, 12);
            }
            catch (InterruptedException e) {
            }
        }).start();
        GiopMessage got = client.receive_message();
        assertEquals(end - 12, got.header().message_size);
        ReplyHeader header = (ReplyHeader) got.operationHeader();
        assertEquals(9, header.request_id);
        assertEquals(ReplyStatusType.USER_EXCEPTION, header.reply_status);
        assertEquals(new String(big), got.buffer().read_string());
        try {
            client.receive_message();
            fail();
        }
        catch (MARSHAL e) {
            assertTrue(e.getMessage().contains("magic"));
        }
        client.close();
        raw.close();
    }
}
