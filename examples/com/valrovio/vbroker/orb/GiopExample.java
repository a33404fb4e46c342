package com.valrovio.vbroker.orb;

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
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.ServiceContext;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;

/**
 * Runs a GIOP server and client on host (port 0): request and reply, two requests in flight from
 * two threads, poll_reply, locate, shared connections and a server that closes.
 * Arguments: host text [debug]
 */
public class GiopExample
{
    public static void main(String[] args) throws Exception
    {
        Properties props = new Properties();
        props.setProperty("org.omg.CORBA.ORBClass", "com.valrovio.vbroker.orb.ORB");
        props.setProperty("ORBdebug", String.valueOf(args.length > 2 && args[2].equals("debug")));
        ORB orb = (ORB) org.omg.CORBA.ORB.init(new String[0], props);
        IiopProtocol iiop = (IiopProtocol) orb.protocolManager().profile(0);
        GiopConnectionFactory giop = iiop.giopConnectionFactory();

        ConnectionFactory.Listener listener = iiop.connectionFactory()
            .listen(profile(iiop, args[0], 0, "listen"));
        TaggedProfile server = listener.listenEndpoint();
        ProfileBody body = iiop.profileBody(server);
        System.out.println("server listens on " + body.host + ":" + iiop.port(body));
        Thread acceptor = new Thread(() -> {
            try {
                for (;;)
                    serve(iiop, giop.newConnection(listener.accept()), args[0]);
            }
            catch (COMM_FAILURE e) {
                System.out.println("server: listener closed");
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();

        // Request and reply
        GiopConnection conn = giop.connect(server);
        System.out.println("echo: " + call(conn, "echo", args[1], false));
        Thread slow = new Thread(() ->
            System.out.println("thread 1, slow: " + call(conn, "slow", "first sent", true)));
        slow.start();
        Thread.sleep(50);
        System.out.println("thread 2, echo: " + call(conn, "echo", "second sent", false));
        slow.join();
        int id = conn.requestId();
        conn.send_request(id, request(conn, id, "slow", "polled", false), true);
        int polls = 1;
        while (!conn.poll_reply(id)) {
            polls++;
            Thread.sleep(20);
        }
        System.out.println("poll_reply true after " + polls + " polls: "
                           + conn.receive_reply(id).buffer().read_string());

        // Locate
        String[] names = { "here", "moved", "nobody" };
        for (int i = 0; i < names.length; i++) {
            try {
                IOR fwd = conn.locate(new PersistentId(names[i]).bytes());
                if (fwd == null)
                    System.out.println("locate " + names[i] + ": OBJECT_HERE");
                else {
                    ProfileBody to = iiop.profileBody(fwd.profiles[0]);
                    System.out.println("locate " + names[i] + ": OBJECT_FORWARD to " + fwd
                                       + " at " + to.host + ":" + iiop.port(to) + " key "
                                       + new String(to.object_key));
                }
            }
            catch (OBJECT_NOT_EXIST e) {
                System.out.println("locate " + names[i] + ": UNKNOWN_OBJECT (" + e + ")");
            }
        }

        // Shared connections, release and close
        GiopConnection again = giop.connect(server);
        System.out.println("second connect shares the connection: " + (again == conn)
                           + ", refCount " + conn.refCount());
        again.release();
        System.out.println("after release: refCount " + conn.refCount() + ", echo "
                           + call(conn, "echo", "still open", false));
        try {
            call(conn, "close", "", false);
        }
        catch (COMM_FAILURE e) {
            System.out.println("server closed while a reply was awaited: " + e);
        }
        conn.release();
        GiopConnection fresh = giop.connect(server);
        System.out.println("after the last release a new connection: " + (fresh != conn)
                           + ", echo " + call(fresh, "echo", "new connection", true));
        fresh.close();
        Thread.sleep(100);
        listener.close();
        acceptor.join(1000);
    }

    static TaggedProfile profile(IiopProtocol iiop, String host, int port, String key)
    {
        return iiop.taggedProfile(new ProfileBody(new Version((byte) 1, (byte) 0), host,
                                                  (short) port, key.getBytes(),
                                                  new TaggedComponent[0]));
    }

    static GiopOutputStream request(GiopConnection conn, int id, String operation, String text,
                                    boolean littleEndian)
    {
        GiopOutputStream out = conn.createRequest(
            new RequestHeader(new ServiceContext[0], id, true, "echo".getBytes(), operation,
                              new byte[0]), littleEndian);
        out.write_string(text);
        return out;
    }

    static String call(GiopConnection conn, String operation, String text, boolean littleEndian)
    {
        int id = conn.requestId();
        GiopMessage reply = conn.invoke(id, request(conn, id, operation, text, littleEndian));
        return reply.buffer().read_string() + " (reply " + id + ", "
            + (reply.buffer().byteOrder() ? "little" : "big") + "-endian)";
    }

    /**
     * Answers each request in a thread of its own; "slow" waits first, "close" closes the
     * connection instead of answering.
     */
    static void serve(IiopProtocol iiop, GiopConnection conn, String host)
    {
        new Thread(() -> {
            try {
                for (;;) {
                    GiopMessage msg = conn.receive_message();
                    switch (msg.header().message_type) {
                    case MsgType._Request:
                        new Thread(() -> answer(conn, msg)).start();
                        break;
                    case MsgType._LocateRequest:
                        locate(iiop, conn, msg, host);
                        break;
                    case MsgType._CloseConnection:
                        System.out.println("server: client sent CloseConnection");
                        conn.connection().close();
                        return;
                    }
                }
            }
            catch (COMM_FAILURE e) {
                System.out.println("server: connection ended: " + e.getMessage());
            }
        }).start();
    }

    static void answer(GiopConnection conn, GiopMessage msg)
    {
        RequestHeader req = (RequestHeader) msg.operationHeader();
        String text = msg.buffer().read_string();
        if (req.operation.equals("close")) {
            conn.close();
            return;
        }
        if (req.operation.equals("slow")) {
            try {
                Thread.sleep(300);
            }
            catch (InterruptedException e) {
            }
        }
        GiopOutputStream reply = conn.createReply(
            new ReplyHeader(new ServiceContext[0], req.request_id, ReplyStatusType.NO_EXCEPTION),
            msg.buffer().byteOrder());
        reply.write_string(req.operation + "(" + text + ") -> " + text.toUpperCase());
        conn.send_message(reply);
    }

    static void locate(IiopProtocol iiop, GiopConnection conn, GiopMessage msg, String host)
    {
        LocateRequestHeader req = (LocateRequestHeader) msg.operationHeader();
        String name = new PersistentId(req.object_key).name();
        LocateStatusType status = name.equals("here") ? LocateStatusType.OBJECT_HERE
            : name.equals("moved") ? LocateStatusType.OBJECT_FORWARD
            : LocateStatusType.UNKNOWN_OBJECT;
        GiopOutputStream reply = conn.createLocateReply(
            new LocateReplyHeader(req.request_id, status), false);
        if (status == LocateStatusType.OBJECT_FORWARD)
            IORHelper.write(reply, new IOR("IDL:Echo:1.0", new TaggedProfile[] {
                profile(iiop, host, 2809, "moved-here") }));
        conn.send_message(reply);
    }
}
