/*
 * Defines the three locate statuses as singleton instances, one per int code. The constructor is
 * private and from_int returns only these constants, so statuses can be compared with ==.
 */
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;

/**
 * The answer a LocateReply carries.
 */
public final class LocateStatusType
{
    public static final int _UNKNOWN_OBJECT = 0;
    public static final int _OBJECT_HERE = 1;
    public static final int _OBJECT_FORWARD = 2;
    public static final LocateStatusType UNKNOWN_OBJECT = new LocateStatusType(_UNKNOWN_OBJECT);
    public static final LocateStatusType OBJECT_HERE = new LocateStatusType(_OBJECT_HERE);
    public static final LocateStatusType OBJECT_FORWARD = new LocateStatusType(_OBJECT_FORWARD);

    /**
     * toString indexes this array by _value, so the names must stay in code order 0..2;
     * OBJECT_FORWARD prints index 2.
     */
    private static final String[] _names = { "UNKNOWN_OBJECT", "OBJECT_HERE", "OBJECT_FORWARD" };
    private int _value;

    private LocateStatusType(int value)
    {
        _value = value;
    }

    public int value()
    {
        return _value;
    }

    public static LocateStatusType from_int(int value)
    {
        switch (value) {
        case _UNKNOWN_OBJECT: return UNKNOWN_OBJECT;
        case _OBJECT_HERE: return OBJECT_HERE;
        case _OBJECT_FORWARD: return OBJECT_FORWARD;
        // Any other number, for example 3, is rejected with the CORBA BAD_PARAM system exception
        // instead of yielding a new instance.
        default: throw new BAD_PARAM("LocateStatusType: " + value);
        }
    }

    public String toString()
    {
        return _names[_value];
    }
}
