package com.valrovio.vbroker.ssl;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * CipherSuiteInfo[] represents available ciphers/cipher suites.
 * 
 */

public final class CipherSuiteInfo {
    public CipherSuiteInfo() { }

	/**
	 * CipherSuiteInfo - Constructor
	 */
	public CipherSuiteInfo (int cipher_suite_id, String cipher_suite_name) {
		// SuiteID holds a signed id; for suites read from the connection it is in -128..127.
		SuiteID = cipher_suite_id;
		Name = cipher_suite_name;
	}
	/**
	 * SuiteID - cipher suite identifier (see CipherSuite).
	 */
	public int SuiteID;
	/**
	 * Name - Name of the Cipher
	 */
	public String Name;

    /**
     * toString - method
     */	
	public String toString() {
		// ORB.init() with no arguments returns the singleton ORB. The text comes from the ORB's
		// Any, not from the fields directly.
		Any any = ORB.init().create_any();
		CipherSuiteInfoHelper.insert(any, this);
		return any.toString();
	}
}
