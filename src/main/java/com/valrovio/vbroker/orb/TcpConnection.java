/*
 * A Connection over a socket object. init takes the protocol, the socket and the factory; connect
 * resolves a profile to host and port and remembers it. read, write and getInputStream use the
 * socket's streams and turn IOException into COMM_FAILURE. A connection that came from accept
 * never connects and keeps no endpoint, so clone, which opens a fresh connection to the same
 * endpoint through the factory, refuses it.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.COMM_FAILURE;

/**
 * A connection over a socket (ORB object code 27). Its parameters are the protocol that reads the
 * endpoint profiles, the socket and the factory that made it.
 */
public class TcpConnection implements Connection, OrbObject
{
    private ORB _orb;
    private IiopProtocol _protocol;
    private BaseSocket _socket;
    private SocketConnectionFactory _factory;
    private TaggedProfile _endpoint;

    public void init(ORB orb, Object[] params)
    {
        _orb = orb;
        _protocol = (IiopProtocol) params[0];
        _socket = (BaseSocket) params[1];
        _factory = (SocketConnectionFactory) params[2];
    }

    public void connect(TaggedProfile endpoint)
    {
        connect(null, 0, endpoint);
    }

    public void connect(String localhost, int localport, TaggedProfile endpoint)
    {
        ProfileBody body = _protocol.profileBody(endpoint);
        _socket.connect(body.host, _protocol.port(body), localhost, localport);
        // Set only after the socket connect returns, so a failed connect leaves clone refusing.
        _endpoint = endpoint;
    }

    public BaseSocket socket()
    {
        return _socket;
    }

    public void read(byte[] bytes, int offset, int length)
    {
        try {
            InputStream in = _socket.getInputStream();
            // Loops because one read may return fewer bytes than asked; e.g. asking for 12 and
            // getting 5 and then 7 ends with offset moved by 12. A return of -1 before the length
            // is filled means the peer closed.
            while (length > 0) {
                int n = in.read(bytes, offset, length);
                if (n < 0)
                    throw new COMM_FAILURE("Connection closed by peer");
                offset += n;
                length -= n;
            }
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    public void write(byte[] bytes, int offset, int length)
    {
        try {
            OutputStream out = _socket.getOutputStream();
            out.write(bytes, offset, length);
            // Flushes on every write so each message is sent at once.
            out.flush();
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    public InputStream getInputStream()
    {
        try {
            return _socket.getInputStream();
        }
        catch (IOException e) {
            throw new COMM_FAILURE(e.toString());
        }
    }

    public void close()
    {
        _socket.close();
    }

    public Object clone()
    {
        if (_endpoint == null)
            throw new BAD_OPERATION("An accepted connection has no endpoint to connect to again");
        return _factory.connect(_endpoint);
    }

    public String toString()
    {
        return "TcpConnection[" + _socket + "]";
    }
}
