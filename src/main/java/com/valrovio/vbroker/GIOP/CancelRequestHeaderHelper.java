/*
 * Marshals a CancelRequestHeader, whose only content is the request id, as a single unsigned long
 * in both directions.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CancelRequestHeaderHelper
{
    public static CancelRequestHeader read(InputStream in)
    {
        return new CancelRequestHeader(in.read_ulong());
    }

    public static void write(OutputStream out, CancelRequestHeader value)
    {
        out.write_ulong(value.request_id);
    }
}
