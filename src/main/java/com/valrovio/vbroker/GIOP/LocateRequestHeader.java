package com.valrovio.vbroker.GIOP;

/**
 * Asks a server whether it holds the object with the given key.
 */
public final class LocateRequestHeader
{
    public int request_id;
    public byte[] object_key;

    public LocateRequestHeader()
    {
    }

    public LocateRequestHeader(int request_id, byte[] object_key)
    {
        this.request_id = request_id;
        this.object_key = object_key;
    }

    public String toString()
    {
        return "LocateRequestHeader[id=" + request_id + ",key=" + object_key.length + " bytes]";
    }
}
