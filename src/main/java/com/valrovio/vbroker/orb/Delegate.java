package com.valrovio.vbroker.orb;

/**
 * Base of this ORB's object reference delegates.
 */
public abstract class Delegate extends org.omg.CORBA.portable.Delegate
{
}
