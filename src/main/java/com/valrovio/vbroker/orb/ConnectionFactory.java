package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * Makes the transport connections of one protocol, on the client side by connecting to a profile's
 * endpoint and on the server side through a listener.
 */
public interface ConnectionFactory
{
    /**
     * A key that is equal for two profiles naming the same endpoint.
     */
    Object hashEndpoint(TaggedProfile endpoint);

    Connection connect(TaggedProfile endpoint);

    Listener listen(TaggedProfile endpoint);

    interface Listener
    {
        Connection accept();

        /**
         * The profile with the endpoint actually listened on.
         */
        TaggedProfile listenEndpoint();

        void close();
    }
}
