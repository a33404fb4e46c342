package com.valrovio.vbroker.ssl;

/**
 * Helper for narrowing object references to CertificateManager.
 */

public class CertificateManagerHelper {
	/**
	 * narrow - returns the object reference as a CertificateManager,
	 * or null if it is not one.
 	 */
	public static CertificateManager narrow(org.omg.CORBA.Object narrow_from) {
		// This is a local instanceof test, not a remote type check. Any reference that isn't
		// already a CertificateManager gives null.
		if (narrow_from instanceof CertificateManager)
			return (CertificateManager) narrow_from;
		else
			return null;
	}
}
