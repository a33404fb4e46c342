/*
 * Names the four reply outcomes with int codes 0..3 and one instance per code. ReplyHeaderHelper
 * writes value() and reads it back through from_int.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;

/**
 * The outcome a Reply carries.
 */
public final class ReplyStatusType
{
    public static final int _NO_EXCEPTION = 0;
    public static final int _USER_EXCEPTION = 1;
    public static final int _SYSTEM_EXCEPTION = 2;
    public static final int _LOCATION_FORWARD = 3;
    public static final ReplyStatusType NO_EXCEPTION = new ReplyStatusType(_NO_EXCEPTION);
    public static final ReplyStatusType USER_EXCEPTION = new ReplyStatusType(_USER_EXCEPTION);
    public static final ReplyStatusType SYSTEM_EXCEPTION = new ReplyStatusType(_SYSTEM_EXCEPTION);
    public static final ReplyStatusType LOCATION_FORWARD = new ReplyStatusType(_LOCATION_FORWARD);

    /**
     * toString indexes this by _value, so LOCATION_FORWARD, code 3, prints the fourth name. Keep
     * the order aligned with the codes.
     */
    private static final String[] _names = { "NO_EXCEPTION", "USER_EXCEPTION", "SYSTEM_EXCEPTION", "LOCATION_FORWARD" };
    private int _value;

    private ReplyStatusType(int value)
    {
        _value = value;
    }

    public int value()
    {
        return _value;
    }

    public static ReplyStatusType from_int(int value)
    {
        switch (value) {
        case _NO_EXCEPTION: return NO_EXCEPTION;
        case _USER_EXCEPTION: return USER_EXCEPTION;
        case _SYSTEM_EXCEPTION: return SYSTEM_EXCEPTION;
        case _LOCATION_FORWARD: return LOCATION_FORWARD;
        // A code of 4 or above, or any negative code, ends in BAD_PARAM rather than producing an
        // unknown instance.
        default: throw new BAD_PARAM("ReplyStatusType: " + value);
        }
    }

    public String toString()
    {
        return _names[_value];
    }
}
