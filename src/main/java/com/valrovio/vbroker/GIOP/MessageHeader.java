package com.valrovio.vbroker.GIOP;

/**
 * The 12-byte header of every GIOP message: magic "GIOP", version, flags (bit 0: little-endian),
 * message type and the size of the rest of the message.
 */
public final class MessageHeader
{
    public char[] magic = new char[4];
    public Version GIOP_version = new Version();
    public byte flags;
    public byte message_type;
    public int message_size;

    public String toString()
    {
        return "MessageHeader[magic=" + new String(magic) + ",version=" + GIOP_version
            + ",flags=" + flags + ",type=" + message_type + ",size=" + message_size + "]";
    }
}
