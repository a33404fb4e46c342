package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Makes GIOP connections, sharing one per endpoint on the client side, and the buffers of the
 * messages that go over them.
 */
public class GiopConnectionFactory
{
    private static final int BUFFER_SIZE = 1024;
    private static final int POOL_SIZE = 8;
    private ORB _orb;
    private Hashtable _connections = new Hashtable();
    private Vector _free = new Vector();

    GiopConnectionFactory(ORB orb)
    {
        _orb = orb;
    }

    /**
     * The connection to the endpoint of the profile, through the connection factory of its
     * protocol: the one already open, duplicated, or a new one.
     */
    public synchronized GiopConnection connect(TaggedProfile endpoint)
    {
        ConnectionFactory factory = _orb.protocolManager().getProtocol(endpoint)
            .connectionFactory();
        Object key = factory.hashEndpoint(endpoint);
        GiopConnection conn = (GiopConnection) _connections.get(key);
        if (conn != null)
            return conn.duplicate();
        conn = newConnection(factory.connect(endpoint));
        _connections.put(key, conn);
        return conn;
    }

    /**
     * A GIOP connection over a transport connection, such as one a listener accepted.
     */
    public GiopConnection newConnection(Connection connection)
    {
        return (GiopConnection) _orb.create(32, new Object[] { connection, this });
    }

    /**
     * A message of the given type with its 12-byte header; the size is filled in on sending.
     */
    public GiopOutputStream newMessage(MsgType msgType, boolean littleEndian)
    {
        byte[] bytes = null;
        synchronized (_free) {
            if (!_free.isEmpty()) {
                bytes = (byte[]) _free.lastElement();
                _free.removeElementAt(_free.size() - 1);
            }
        }
        GiopOutputStream out = new GiopOutputStream(_orb, bytes == null
                                                    ? new byte[BUFFER_SIZE] : bytes);
        out.byteOrder(littleEndian);
        out.write_octet((byte) 'G');
        out.write_octet((byte) 'I');
        out.write_octet((byte) 'O');
        out.write_octet((byte) 'P');
        out.write_octet((byte) 1);
        out.write_octet((byte) 0);
        out.write_octet((byte) (littleEndian ? 1 : 0));
        out.write_octet((byte) msgType.value());
        out.write_ulong(0);
        return out;
    }

    /**
     * Takes back the buffer of a message that has been sent.
     */
    public void release(GiopOutputStream buffer)
    {
        byte[] bytes = buffer.bytes();
        synchronized (_free) {
            if (bytes.length == BUFFER_SIZE && _free.size() < POOL_SIZE && !_free.contains(bytes))
                _free.addElement(bytes);
        }
    }

    /**
     * An empty message to receive into.
     */
    public GiopMessage getMessage()
    {
        return new GiopMessage(_orb, new byte[BUFFER_SIZE]);
    }

    /**
     * The connection is no longer shared. An orderly end tells the peer with CloseConnection,
     * which the closing side follows by close; otherwise the transport is closed now.
     */
    public void destroy(GiopConnection conn, boolean orderly)
    {
        synchronized (this) {
            for (Enumeration e = _connections.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                if (_connections.get(key) == conn)
                    _connections.remove(key);
            }
        }
        if (!orderly) {
            close(conn);
            return;
        }
        try {
            conn.sendClose();
        }
        catch (org.omg.CORBA.SystemException s) {
        }
    }

    public void close(GiopConnection conn)
    {
        conn.connection().close();
    }
}
