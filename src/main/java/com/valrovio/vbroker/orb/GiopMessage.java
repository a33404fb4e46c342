package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MessageHeader;

/**
 * A received GIOP message: its header, the header of its operation (request, reply, ...) and the
 * buffer holding the whole message, positioned at the data after the headers.
 */
public class GiopMessage
{
    private MessageHeader _header = new MessageHeader();
    private Object _operationHeader;
    private GiopInputStream _buffer;

    public GiopMessage(ORB orb, byte[] bytes)
    {
        _buffer = orb.newGiopInputStream(bytes);
    }

    public MessageHeader header()
    {
        return _header;
    }

    public void header(MessageHeader header)
    {
        _header = header;
    }

    public Object operationHeader()
    {
        return _operationHeader;
    }

    public void operationHeader(Object header)
    {
        _operationHeader = header;
    }

    public GiopInputStream buffer()
    {
        return _buffer;
    }

    /**
     * The message is done with: nothing more can be read from it.
     */
    public void release()
    {
        _operationHeader = null;
        _buffer.length(0);
    }
}
