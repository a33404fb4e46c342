/*
 * Marshals a RequestHeader field by field, handing the context list and the byte arrays to the IOP
 * helpers. read consumes exactly what write produces, in the same order.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.OctetSeqHelper;
import com.valrovio.vbroker.IOP.ServiceContextListHelper;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class RequestHeaderHelper
{
    public static RequestHeader read(InputStream in)
    {
        RequestHeader result = new RequestHeader();
        result.service_context = ServiceContextListHelper.read(in);
        result.request_id = in.read_ulong();
        // The boolean sits between the id and the object key; moving it on either side would shift
        // every later field.
        result.response_expected = in.read_boolean();
        result.object_key = OctetSeqHelper.read(in);
        result.operation = in.read_string();
        result.requesting_principal = OctetSeqHelper.read(in);
        return result;
    }

    public static void write(OutputStream out, RequestHeader value)
    {
        ServiceContextListHelper.write(out, value.service_context);
        out.write_ulong(value.request_id);
        out.write_boolean(value.response_expected);
        OctetSeqHelper.write(out, value.object_key);
        // The operation name goes as a CORBA string, followed by the principal octet sequence that
        // ends the header.
        out.write_string(value.operation);
        OctetSeqHelper.write(out, value.requesting_principal);
    }
}
