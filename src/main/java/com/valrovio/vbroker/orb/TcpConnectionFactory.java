/*
 * Creates outgoing TcpConnections and SmartTcpListeners for IIOP profiles, reading host and port
 * through the IiopProtocol it was built with; hashEndpoint yields keys like "tcp:host:port", equal
 * for profiles with the same host and port.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * Makes plain TCP connections and listeners for IIOP endpoints.
 */
public class TcpConnectionFactory implements SocketConnectionFactory
{
    private ORB _orb;
    private IiopProtocol _protocol;

    TcpConnectionFactory(ORB orb, IiopProtocol protocol)
    {
        _orb = orb;
        _protocol = protocol;
    }

    public Object hashEndpoint(TaggedProfile endpoint)
    {
        ProfileBody body = _protocol.profileBody(endpoint);
        return "tcp:" + body.host + ":" + _protocol.port(body);
    }

    public Connection connect(TaggedProfile endpoint)
    {
        return connect(null, 0, endpoint);
    }

    public Connection connect(String localhost, int localport, TaggedProfile endpoint)
    {
        if (_orb.debug) {
            ProfileBody body = _protocol.profileBody(endpoint);
            _orb.println("TcpConnectionFactory trying to connect to " + body.host + ":"
                         + _protocol.port(body));
        }
        // The ORB builds the connection from the protocol, a new socket object and this factory,
        // which TcpConnection.clone later uses to reconnect.
        Object[] args = { _protocol, _orb.create(36, Boolean.TRUE), this };
        TcpConnection conn = (TcpConnection) _orb.create(27, args);
        conn.connect(localhost, localport, endpoint);
        return conn;
    }

    public ConnectionFactory.Listener listen(TaggedProfile endpoint)
    {
        SmartTcpListener listener = new SmartTcpListener();
        // init runs here, so the listener is already bound when it is returned, and a bind failure
        // surfaces from listen as COMM_FAILURE.
        listener.init(_orb, new Object[] { this, endpoint });
        return listener;
    }
}
