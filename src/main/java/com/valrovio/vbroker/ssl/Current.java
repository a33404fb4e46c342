package com.valrovio.vbroker.ssl;

/**
 * Current represents an SSL Current Pseudo Object.
 * 
 */
public interface Current {
	/**
	 * getPeerCertificateChain 
	 */	
	X509CertificateChain getPeerCertificateChain (org.omg.CORBA.Object current);
	
	/**
	 * getNegotiatedCipher
	 */
	short getNegotiatedCipher (org.omg.CORBA.Object current);
	
	/**
	 * getProtocolVersion
	 */
	ProtocolVersion getProtocolVersion (org.omg.CORBA.Object current);

	
}
