/*
 * Holds a reply header as public mutable fields, filled either by ReplyHeaderHelper.read or by the
 * full constructor.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContext;

/**
 * The GIOP 1.0 reply header, which precedes the reply's results.
 */
public final class ReplyHeader
{
    public ServiceContext[] service_context;
    public int request_id;
    public ReplyStatusType reply_status;

    public ReplyHeader()
    {
    }

    public ReplyHeader(ServiceContext[] service_context, int request_id,
                       ReplyStatusType reply_status)
    {
        this.service_context = service_context;
        this.request_id = request_id;
        this.reply_status = reply_status;
    }

    public String toString()
    {
        // service_context is left out, so this works even when the list is null.
        return "ReplyHeader[id=" + request_id + ",status=" + reply_status + "]";
    }
}
