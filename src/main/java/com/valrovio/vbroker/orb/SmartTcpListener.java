/*
 * Opens a server socket for an IIOP endpoint profile and turns each accepted socket into a
 * TcpConnection. init must run before the other methods: it reads host and port from the profile
 * through the protocol that serves it, binds the socket, and then rebuilds the profile with the
 * real host and port. listenEndpoint returns that rebuilt profile, while accept and close work on
 * the bound socket.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.omg.CORBA.COMM_FAILURE;

/**
 * Listens on the host and port of an endpoint profile; port 0 lets the system pick one, an empty
 * host listens on every address. Its parameters are the connection factory and the profile.
 */
public class SmartTcpListener implements ConnectionFactory.Listener, OrbObject
{
    protected ORB _orb;
    protected ServerSocket _serverSocket;
    protected IiopProtocol _protocol;
    protected SocketConnectionFactory _factory;
    private TaggedProfile _endpoint;

    public void init(ORB orb, Object[] params)
    {
        _orb = orb;
        _factory = (SocketConnectionFactory) params[0];
        TaggedProfile endpoint = (TaggedProfile) params[1];
        _protocol = (IiopProtocol) orb.protocolManager().getProtocol(endpoint);
        ProfileBody body = _protocol.profileBody(endpoint);
        int port = _protocol.port(body);
        try {
            _serverSocket = new ServerSocket();
            _serverSocket.bind(body.host.length() == 0 ? new InetSocketAddress(port)
                               : new InetSocketAddress(body.host, port));
            // After binding to every address, the profile gets this host's address so it names a
            // reachable host; a failure to look that address up also ends as COMM_FAILURE.
            if (body.host.length() == 0)
                body.host = InetAddress.getLocalHost().getHostAddress();
        }
        catch (IOException e) {
            throw new COMM_FAILURE("Cannot listen on " + body.host + ":" + port + ": " + e);
        }
        // Read back from the socket so that port 0 becomes the port the system chose; the cast to
        // short keeps only the low 16 bits, e.g. port 40000 is stored as -25536.
        body.port = (short) _serverSocket.getLocalPort();
        _endpoint = _protocol.taggedProfile(body);
        if (_orb.debug)
            _orb.println("Listening on " + body.host + ":" + _serverSocket.getLocalPort());
    }

    public Connection accept()
    {
        // The accept runs on the bound server socket through a new socket object, whose result is
        // wrapped in a connection that shares this listener's protocol and factory.
        BaseSocket socket = (BaseSocket) _orb.create(36);
        socket.doAccept(_serverSocket);
        return (Connection) _orb.create(27, new Object[] { _protocol, socket, _factory });
    }

    public TaggedProfile listenEndpoint()
    {
        return _endpoint;
    }

    public void close()
    {
        try {
            _serverSocket.close();
        }
        catch (IOException e) {
        }
    }
}
