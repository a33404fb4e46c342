/*
 * Converts a LocateRequestHeader to and from a CORBA stream: the request id as an unsigned long,
 * then the object key as a length-prefixed octet sequence. Read and write must keep this order.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.OctetSeqHelper;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class LocateRequestHeaderHelper
{
    public static LocateRequestHeader read(InputStream in)
    {
        LocateRequestHeader result = new LocateRequestHeader();
        result.request_id = in.read_ulong();
        result.object_key = OctetSeqHelper.read(in);
        return result;
    }

    public static void write(OutputStream out, LocateRequestHeader value)
    {
        out.write_ulong(value.request_id);
        OctetSeqHelper.write(out, value.object_key);
    }
}
