package com.valrovio.vbroker.orb;

/**
 * What the GIOP input and output streams share: a byte array with a position, a byte order
 * (true: little-endian) and the offset where the message's data starts after its headers.
 */
public interface GiopStream
{
    boolean byteOrder();

    void byteOrder(boolean byteOrder);

    int offset();

    void offset(int offset);

    byte[] bytes();

    int dataOffset();

    void dataOffset(int dataOffset);
}
