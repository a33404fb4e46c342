package com.valrovio.vbroker.orb;

import java.nio.charset.StandardCharsets;

/**
 * The id of an object that is known by name and may move between servers, so a client locates it
 * before use. Its key is PREFIX followed by the name in UTF-8.
 */
public class PersistentId extends ObjectId
{
    static final byte[] PREFIX = { 'P', 'I', 'D', 0 };

    public PersistentId(byte[] key)
    {
        super(key);
    }

    public PersistentId(String name)
    {
        super(concat(name.getBytes(StandardCharsets.UTF_8)));
    }

    public String name()
    {
        return new String(_bytes, PREFIX.length, _bytes.length - PREFIX.length,
                          StandardCharsets.UTF_8);
    }

    static boolean isPersistent(byte[] key)
    {
        if (key.length < PREFIX.length)
            return false;
        for (int i = 0; i < PREFIX.length; i++)
            if (key[i] != PREFIX[i])
                return false;
        return true;
    }

    private static byte[] concat(byte[] name)
    {
        byte[] key = new byte[PREFIX.length + name.length];
        System.arraycopy(PREFIX, 0, key, 0, PREFIX.length);
        System.arraycopy(name, 0, key, PREFIX.length, name.length);
        return key;
    }
}
