package com.valrovio.vbroker.orb;

import java.io.InputStream;

/**
 * A transport connection. read fills the whole range or throws COMM_FAILURE.
 */
public interface Connection
{
    void read(byte[] bytes, int offset, int length);

    void write(byte[] bytes, int offset, int length);

    InputStream getInputStream();

    void close();

    /**
     * A new connection to the same endpoint.
     */
    Object clone();
}
