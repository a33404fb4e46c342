/*
 * Converts a profile body between its Java form and a stream. The layout is chosen from the
 * version's minor number, which is the second octet read. OctetSeqHelper handles the object key
 * and each component's data.
 */
package com.valrovio.vbroker.IIOP_1_1;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IOP.OctetSeqHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Reads and writes a profile body; an IIOP 1.0 body ends after the object key.
 */
public abstract class ProfileBodyHelper
{
    public static ProfileBody read(InputStream in)
    {
        ProfileBody result = new ProfileBody();
        // Java evaluates arguments left to right, so the first octet read becomes major and the
        // second becomes minor.
        result.iiop_version = new Version(in.read_octet(), in.read_octet());
        result.host = in.read_string();
        // Java short is signed, so a port such as 40000 is held as -25536; the same bits are
        // written back unchanged.
        result.port = in.read_ushort();
        result.object_key = OctetSeqHelper.read(in);
        // Only the minor number decides. For 1.0 the result gets an empty component array. Any
        // other minor reads an unsigned long count, then that many tag and octet-sequence pairs.
        int count = result.iiop_version.minor == 0 ? 0 : in.read_ulong();
        result.components = new TaggedComponent[count];
        for (int i = 0; i < count; i++)
            result.components[i] = new TaggedComponent(in.read_ulong(), OctetSeqHelper.read(in));
        return result;
    }

    public static void write(OutputStream out, ProfileBody value)
    {
        out.write_octet(value.iiop_version.major);
        out.write_octet(value.iiop_version.minor);
        out.write_string(value.host);
        out.write_ushort(value.port);
        OctetSeqHelper.write(out, value.object_key);
        // For minor 0, any components in value are not written, so a 1.0 body never carries them
        // even if the array is filled.
        if (value.iiop_version.minor == 0)
            return;
        out.write_ulong(value.components.length);
        for (int i = 0; i < value.components.length; i++) {
            out.write_ulong(value.components[i].tag);
            OctetSeqHelper.write(out, value.components[i].component_data);
        }
    }
}
