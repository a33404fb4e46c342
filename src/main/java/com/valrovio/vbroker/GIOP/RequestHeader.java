/*
 * Carries a request header as public fields. They are set one by one by RequestHeaderHelper.read,
 * or all at once through the six-argument constructor.
 */
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContext;

/**
 * The GIOP 1.0 request header, which precedes the request's arguments.
 */
public final class RequestHeader
{
    public ServiceContext[] service_context;
    public int request_id;
    public boolean response_expected;
    /**
     * Both byte arrays are written through OctetSeqHelper, which reads their length, so they must
     * not be null when the header is marshalled.
     */
    public byte[] object_key;
    public String operation;
    public byte[] requesting_principal;

    public RequestHeader()
    {
    }

    public RequestHeader(ServiceContext[] service_context, int request_id,
                         boolean response_expected, byte[] object_key,
                         String operation, byte[] requesting_principal)
    {
        this.service_context = service_context;
        this.request_id = request_id;
        this.response_expected = response_expected;
        this.object_key = object_key;
        this.operation = operation;
        this.requesting_principal = requesting_principal;
    }

    public String toString()
    {
        // This reads object_key.length, so object_key must be set before the header is printed.
        return "RequestHeader[id=" + request_id + ",response=" + response_expected
            + ",key=" + object_key.length + " bytes,operation=" + operation + "]";
    }
}
