package com.valrovio.vbroker.GIOP;

/**
 * The answer to a LocateRequest; an OBJECT_FORWARD reply is followed by the new IOR.
 */
public final class LocateReplyHeader
{
    public int request_id;
    public LocateStatusType locate_status;

    public LocateReplyHeader()
    {
    }

    public LocateReplyHeader(int request_id, LocateStatusType locate_status)
    {
        this.request_id = request_id;
        this.locate_status = locate_status;
    }

    public String toString()
    {
        return "LocateReplyHeader[id=" + request_id + ",status=" + locate_status + "]";
    }
}
