/*
 * Marshals the service context list carried by requests and replies: an unsigned long count, then
 * each entry's id and its data as an octet sequence.
 */
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ServiceContextListHelper
{
    public static ServiceContext[] read(InputStream in)
    {
        // A count of zero gives an empty array. On write, the array and each entry's data must be
        // non-null, though the array may be empty.
        ServiceContext[] result = new ServiceContext[in.read_ulong()];
        for (int i = 0; i < result.length; i++)
            result[i] = new ServiceContext(in.read_ulong(), OctetSeqHelper.read(in));
        return result;
    }

    public static void write(OutputStream out, ServiceContext[] value)
    {
        out.write_ulong(value.length);
        for (int i = 0; i < value.length; i++) {
            out.write_ulong(value[i].context_id);
            OctetSeqHelper.write(out, value[i].context_data);
        }
    }
}
