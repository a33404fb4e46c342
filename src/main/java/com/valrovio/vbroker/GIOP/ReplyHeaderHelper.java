/*
 * Marshals a ReplyHeader in a fixed order: service context list, request id, then status number.
 * Read and write must mirror each other, or every later field in the message is misread.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContextListHelper;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ReplyHeaderHelper
{
    public static ReplyHeader read(InputStream in)
    {
        ReplyHeader result = new ReplyHeader();
        result.service_context = ServiceContextListHelper.read(in);
        result.request_id = in.read_ulong();
        // An unknown status number throws BAD_PARAM from from_int.
        result.reply_status = ReplyStatusType.from_int(in.read_ulong());
        return result;
    }

    public static void write(OutputStream out, ReplyHeader value)
    {
        ServiceContextListHelper.write(out, value.service_context);
        out.write_ulong(value.request_id);
        out.write_ulong(value.reply_status.value());
    }
}
