package com.valrovio.vbroker.orb;

/**
 * Takes over a connection whose first 12 bytes are not a GIOP message header.
 */
public interface ProtocolHandler
{
    void handle(byte[] header, Connection connection);
}
