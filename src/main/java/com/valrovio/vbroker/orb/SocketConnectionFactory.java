package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * A connection factory over sockets, which can also bind the local side of a connection.
 */
public interface SocketConnectionFactory extends ConnectionFactory
{
    Connection connect(String localhost, int localport, TaggedProfile endpoint);
}
