package com.valrovio.vbroker.ssl;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * ComponentBody specifies the supported/required features
 * and the port of the target.
 * 
 */

public final class ComponentBody {

    /**
     * No-arg constructor used by ComponentBodyHelper.read before it fills the fields.
     */
    public ComponentBody() { }

    /**
     * ComponentBody
     */
    public ComponentBody(
			short _target_supports,
			short _target_requires,
			short _port) {
		target_supports = _target_supports;
		target_requires = _target_requires;
		port = _port;
    }
    /**
     * target_supports
     */
    public short target_supports;
	/**
	 * target_requires
	 */
    public short target_requires;
	/**
	 * port
	 */
    public short port;
	/**
	 * toString
	 */
	public String toString() {
		Any any = ORB.init().create_any();
		ComponentBodyHelper.insert(any, this);
		return any.toString();
	}
}
