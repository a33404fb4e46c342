package com.valrovio.vbroker.GIOP;

/**
 * Tells a server that the reply to a request is no longer awaited.
 */
public final class CancelRequestHeader
{
    public int request_id;

    public CancelRequestHeader()
    {
    }

    public CancelRequestHeader(int request_id)
    {
        this.request_id = request_id;
    }

    public String toString()
    {
        return "CancelRequestHeader[id=" + request_id + "]";
    }
}
