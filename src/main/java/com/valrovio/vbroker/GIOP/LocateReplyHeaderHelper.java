/*
 * Converts a LocateReplyHeader to and from a CORBA stream as two unsigned longs: the request id
 * first, then the status number.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class LocateReplyHeaderHelper
{
    public static LocateReplyHeader read(InputStream in)
    {
        LocateReplyHeader result = new LocateReplyHeader();
        result.request_id = in.read_ulong();
        // from_int throws BAD_PARAM for any number outside 0..2, so a reply with an unknown status
        // fails here.
        result.locate_status = LocateStatusType.from_int(in.read_ulong());
        return result;
    }

    public static void write(OutputStream out, LocateReplyHeader value)
    {
        out.write_ulong(value.request_id);
        out.write_ulong(value.locate_status.value());
    }
}
