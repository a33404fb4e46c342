/*
 * Reads and writes byte arrays as length-prefixed sequences. The other helpers use it for object
 * keys, principals, and context, profile and component data.
 */
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A sequence of octets: its length as an unsigned long, then the octets.
 */
public abstract class OctetSeqHelper
{
    public static byte[] read(InputStream in)
    {
        int length = in.read_ulong();
        // read_ulong returns a Java int, so a length above 2^31-1 arrives negative. It is rejected
        // as MARSHAL before any array is allocated.
        if (length < 0)
            throw new MARSHAL("Invalid sequence length: " + length);
        byte[] result = new byte[length];
        in.read_octet_array(result, 0, length);
        return result;
    }

    public static void write(OutputStream out, byte[] value)
    {
        out.write_ulong(value.length);
        out.write_octet_array(value, 0, value.length);
    }
}
