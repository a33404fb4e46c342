package com.valrovio.vbroker.orb;

import java.util.Arrays;

/**
 * The object key of an object reference, as the ORB reads it. Two ids are equal when their bytes
 * are.
 */
public class ObjectId
{
    protected byte[] _bytes;

    public ObjectId(byte[] bytes)
    {
        _bytes = bytes;
    }

    public byte[] bytes()
    {
        return _bytes;
    }

    public boolean equals(Object other)
    {
        return other instanceof ObjectId && Arrays.equals(_bytes, ((ObjectId) other)._bytes);
    }

    public int hashCode()
    {
        return Arrays.hashCode(_bytes);
    }

    public String toString()
    {
        return getClass().getName() + "[\n" + new OctetSequence(_bytes) + "]";
    }
}
