/*
 * Gives each message kind an int constant, usable in switch statements, and a singleton instance
 * built from it. from_int maps a code to its instance and value() maps back, so the two forms
 * round-trip. The private constructor means only the seven constants ever exist.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;

/**
 * The kinds of GIOP 1.0 message, numbered as they travel in the message header.
 */
public final class MsgType
{
    public static final int _Request = 0;
    public static final int _Reply = 1;
    public static final int _CancelRequest = 2;
    public static final int _LocateRequest = 3;
    public static final int _LocateReply = 4;
    public static final int _CloseConnection = 5;
    public static final int _MessageError = 6;
    public static final MsgType Request = new MsgType(_Request);
    public static final MsgType Reply = new MsgType(_Reply);
    public static final MsgType CancelRequest = new MsgType(_CancelRequest);
    public static final MsgType LocateRequest = new MsgType(_LocateRequest);
    public static final MsgType LocateReply = new MsgType(_LocateReply);
    public static final MsgType CloseConnection = new MsgType(_CloseConnection);
    public static final MsgType MessageError = new MsgType(_MessageError);

    /**
     * toString looks names up by _value, so this order must match codes 0..6. Adding a kind means
     * adding both constants, a case in from_int and a name at that code's index.
     */
    private static final String[] _names = { "Request", "Reply", "CancelRequest", "LocateRequest", "LocateReply", "CloseConnection", "MessageError" };
    private int _value;

    private MsgType(int value)
    {
        _value = value;
    }

    public int value()
    {
        return _value;
    }

    public static MsgType from_int(int value)
    {
        switch (value) {
        case _Request: return Request;
        case _Reply: return Reply;
        case _CancelRequest: return CancelRequest;
        case _LocateRequest: return LocateRequest;
        case _LocateReply: return LocateReply;
        case _CloseConnection: return CloseConnection;
        case _MessageError: return MessageError;
        // Codes outside 0..6, such as 7, raise BAD_PARAM; an unknown kind never gets an instance.
        default: throw new BAD_PARAM("MsgType: " + value);
        }
    }

    public String toString()
    {
        return _names[_value];
    }
}
