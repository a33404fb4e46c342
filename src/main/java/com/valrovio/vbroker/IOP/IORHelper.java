/*
 * Marshals an IOR as its repository id string, then a profile count, then each profile's tag and
 * data as an octet sequence. Profile bodies are kept as raw bytes here, not decoded.
 */
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class IORHelper
{
    public static IOR read(InputStream in)
    {
        IOR result = new IOR();
        result.type_id = in.read_string();
        // The count sizes the array before any profile is read, so a count of zero yields an empty
        // profiles array.
        result.profiles = new TaggedProfile[in.read_ulong()];
        for (int i = 0; i < result.profiles.length; i++)
            result.profiles[i] = new TaggedProfile(in.read_ulong(), OctetSeqHelper.read(in));
        return result;
    }

    public static void write(OutputStream out, IOR value)
    {
        out.write_string(value.type_id);
        out.write_ulong(value.profiles.length);
        for (int i = 0; i < value.profiles.length; i++) {
            out.write_ulong(value.profiles[i].tag);
            OctetSeqHelper.write(out, value.profiles[i].profile_data);
        }
    }
}
