package com.valrovio.vbroker.orb;

/**
 * What a server thread knows about the request it serves: the connection it came in on.
 */
public class ServerThreadInfo implements ThreadLocal
{
    public Connection connection;
}
