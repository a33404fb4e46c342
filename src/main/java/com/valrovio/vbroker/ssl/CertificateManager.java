package com.valrovio.vbroker.ssl;

/**
 * CertificateManager - An object that sets up the Certificate 
 * Environment and imports specific certificates.
 */

public interface CertificateManager extends org.omg.CORBA.Object {
	
	/**
	 * setProtocolVersion - Restricts an application to specific versions
	 * of an SSL Connection.
	 */
	void setProtocolVersion(SetProtocolVersion protocol_version);
	
	/**
	 * turn on the client authentication option
	 * and indicate to the ssl system to request the client
	 * certificate
	 */
	void requestClientCertificate();
	
	/**
	 * Initializes the certificate chain to the X509 binary certs.
	 */
	void setCertificateChain(byte certificate_chain[][]);
	
	/**
	 * Add a trusted certificate to the collection of trusted certs.
	 */
	void addTrustedCertificate(byte root_certificate[], int root_certificate_index);
	
	/**
	 * Adds one distinguished name as raw bytes. CertificateManagerImpl passes it unchanged to its
	 * connection's addDistinguishedName.
	 */
	void addDistinguishedName(byte dn[]);

	/**
	 * setClearPrivateKey
	 */
	void setClearPrivateKey(byte private_key[]);
	
	/**
	 * setClearExportPrivateKey
	 */
	void setClearExportPrivateKey(byte private_key[]);
		
	/**
	 * setEncryptedPrivateKey
	 */
	void setEncryptedPrivateKey(byte private_key[], String passphrase);
	
	/**
	 * setEncryptedExportPrivateKey
	 */
	void setEncryptedExportPrivateKey(byte private_key[], String passphrase);

	/**
	 * decodeBase64 - decodes a base64 string, optionally preceded by a
	 * "-----BEGIN" header line, into binary data.
	 */
	byte[] decodeBase64(String ascii_private_key);

	/**
	 * getCipherSuiteList
	 */
	CipherSuiteInfo[] getCipherSuiteList();

	/**
	 * setCipherSuiteList
	 */
	void setCipherSuiteList(CipherSuiteInfo cipher_suite_list[]);

	/**
	 * listAvailableCipherSuites
	 */
	CipherSuiteInfo[] listAvailableCipherSuites();
}
