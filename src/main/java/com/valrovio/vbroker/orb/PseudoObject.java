package com.valrovio.vbroker.orb;

import org.omg.CORBA.LocalObject;

/**
 * Base of the ORB's local pseudo objects (currents, managers): objects that live only in this
 * process and are never marshaled.
 */
public abstract class PseudoObject extends LocalObject
{
}
