package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.orb.PseudoObject;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.UNKNOWN;

/**
 * CertificateManagerImpl Represents the native implementation of the Certificate methods.
 */

class CertificateManagerImpl extends PseudoObject implements CertificateManager {
	
	boolean _debug = false;

	/**
	 * Set once by the constructor. If the constructor returns normally, this is never null.
	 */
	SSLConnection _connection;

	/**
	 * CertificateManagerImpl Constructor - gets/creates a connection.
	 */
	CertificateManagerImpl (boolean debug) {
		_debug = debug;
		// Every failure is wrapped in INITIALIZE: a missing or non-SSLConnection class, a failed
		// newInstance, or a null java.vendor (toLowerCase throws).
		try {
			String connection_class = null;
			try {
				// Inside the Netscape plugin environment use the JRI connection
				if (_debug) System.out.println( "Looking for Netscape plugin class...");
				// Loaded only to test for its presence. The plugin check runs before the vendor
				// check, so inside the plugin the vendor is never read.
				Class.forName( "netscape.plugin.Plugin");
				connection_class = "com.valrovio.vbroker.ssl.JriConnection";
			} catch( Throwable c) {
				// Didn't find netscape.plugin.Plugin. Find out what vendor
				// this is and choose a connection based on that.

				String vendor = System.getProperty("java.vendor");
				if (_debug) System.out.println("Looking at JVM vendor..." + vendor);
				// Lower-casing first makes the vendor match case-insensitive.
				if( vendor.toLowerCase().startsWith( "microsoft", 0))
					connection_class = "com.valrovio.vbroker.ssl.RniConnection";
				else
					connection_class = "com.valrovio.vbroker.ssl.JniConnection";
			}

			if( _debug) System.out.println( "Chose " + connection_class);
			// At this point, connection_class contains a class name which can be
			// used to setup the native connection
			_connection = (SSLConnection)Class.forName( connection_class).newInstance();
			
			// Each new connection starts at Version_Undetermined until setProtocolVersion is
			// called.
			_connection.setProtocolVersion(SetProtocolVersion.Version_Undetermined);

		} catch (Throwable throwable) {
			throw new INITIALIZE(throwable.toString());
		}
	}
	
	/**
	 * The SSL Connection
	 */
	SSLConnection connection() {
		return _connection;
	}
	
	/**
	 * setProtocolVersion
	 */
	public void setProtocolVersion(SetProtocolVersion protocol_version) {
		_connection.setProtocolVersion(protocol_version);
	}

	/**
	 * setClearPrivateKey
	 */
	public void setClearPrivateKey(byte private_key[]) {
		// This is the same setKey call as setEncryptedPrivateKey, with the empty string as the
		// passphrase.
		_connection.setKey(false, private_key, "");
	}

	/**
	 * setClearExportPrivateKey
	 */
	public void setClearExportPrivateKey(byte private_key[]) {
	}

	private boolean _requestClientCertificate = false;

	/**
	 * requestClientCertificate
	 */
	public void requestClientCertificate() {
		// Only records the flag for getRequestClientCertificate. This method doesn't call the
		// connection.
		_requestClientCertificate = true;		
	}

	/**
	 * getRequestClientCertificate
	 */
	public boolean getRequestClientCertificate() {
		return _requestClientCertificate;
	}

	/**
	 * setEncryptedPrivateKey
	 */
	public void setEncryptedPrivateKey(byte private_key[], String passphrase) {
		_connection.setKey(false, private_key, passphrase);
	}

	/**
	 * setEncryptedExportPrivateKey
	 */
	public void setEncryptedExportPrivateKey(byte private_key[], String
		passphrase) {
	}

	/**
	 * Each certificate is added in array order with flags (true, false). A final call with null
	 * and (false, true) always follows, even for an empty array. A null array throws
	 * NullPointerException.
	 */
	public void setCertificateChain(byte certificate_chain[][]) {
		for (int index = 0; index < certificate_chain.length; index++) {
			_connection.addCertificate(certificate_chain[index],true, false);
		}
		_connection.addCertificate(null,false, true);
	}	

	/**
	 * addTrustedCertificate
	 */
	public void addTrustedCertificate(byte root_certificate[], int root_certificate_index) {
		_connection.addTrustedCertificate(root_certificate, root_certificate_index);
	}


	/**
	 * addDistinguishedName
	 */
	public void addDistinguishedName(byte dn[]) {
		_connection.addDistinguishedName( dn );
	}

	/**
	 * decodeBase64
	 */
	public byte[] decodeBase64(String ascii_private_key) {
		if (_debug) {
			System.out.println("Enter decodeBase64");
			System.out.println("base64String length = " + ascii_private_key.length() + "\n");
		}
		char asciiArray[]  = null;

		// Only the first 80 chars are searched. If a header starts later, its '-' reaches convert
		// and stops decoding there.
		String asciiHeader = ascii_private_key.substring(0, Math.min(80, ascii_private_key.length()));
		int offset; // offset into the String
		if ((offset = asciiHeader.indexOf("-----BEGIN")) > -1) {
		  // At this point, 'offset' is the offset of the "-----BEGIN" line.

		  // Encrypted keys are not decoded
		  if (asciiHeader.indexOf("Proc-Type:", offset) > -1) {
			// A "Proc-Type:" line within the first 80 chars gives an empty result, not an
			// exception.
			return new byte[0];
		  }

		  // Find the end of the header line
		  if ((offset = asciiHeader.indexOf("\n", offset)) < 0) {
			// If the header line has no newline within the first 80 chars, the result is empty.
			return new byte[0];
		  }
		  offset++;

		  // At this point, 'offset' should be the first line of the base64
		  // encoded section.

		  // Strip off the header
		  int endoffset = ascii_private_key.length();

		  // Keeps everything after the header line, including any "-----END" footer. The footer's
		  // first '-' ends decoding.
		  asciiArray = new char[endoffset - offset];
		  ascii_private_key.getChars(offset, endoffset, asciiArray, 0);

		} else { //  No header. Just copy what's passed in to char array.
		  asciiArray = ascii_private_key.toCharArray();
		} // end of header strip

		if (_debug)
			System.out.println("Unheaderized base64String length = " + asciiArray.length + "\n");

		// This is always large enough: n base64 chars give at most 3n/4 bytes (2 chars give 1
		// byte, 3 give 2). Whitespace only makes it bigger.
		byte derArray[] = new byte[(asciiArray.length * 3) / 4];
		int output_count = 0;
		// A one-element array lets convert advance the shared read position.
		int parser_index[] = new int[1];
		parser_index[0] = 0;

		try {
			while (parser_index[0] < asciiArray.length) {
				// Each byte is stored as soon as its bits are in, so a trailing partial group
				// keeps its whole bytes. Example: "TWE=" gives 0x4D after 'T','W' and 0x61 after
				// 'E'; then '=' stops decoding, giving 2 bytes.
				int charValue = convert(asciiArray, parser_index) << 18;
				charValue |= convert(asciiArray, parser_index) << 12;
				derArray[output_count++] = (byte)((charValue >> 16) & 0xFF);
				charValue |= convert(asciiArray, parser_index) << 6;
				derArray[output_count++] = (byte)((charValue >> 8) & 0xFF);
				charValue |= convert(asciiArray, parser_index);
				derArray[output_count++] = (byte)(charValue & 0xFF);
			}
		// Catches the end-of-file exception thrown from convert() when we run out of ascii chars
		} catch( java.io.EOFException end_of_stream) { }

		// Trims the buffer to the bytes actually written.
		byte copyDerArray[] = new byte[output_count];
		System.arraycopy(derArray, 0, copyDerArray, 0, output_count);
		return copyDerArray;
	}

  /**
   * convert - returns the value of the next base64 character, skipping
   * whitespace; throws EOFException at the end or on any other character.
   */
  private int convert(char array[], int index[])
									throws java.io.EOFException {

	while (index[0] < array.length) {
		char ch = array[index[0]++];
		if ('A' <= ch && ch <= 'Z')
			return ch - 'A';

		if ('a' <= ch && ch <= 'z')
			return ch - 'a' + 26;

		if ('0' <= ch && ch <= '9')
			return ch - '0' + 52;

		switch (ch) {
			case '+':
				return 62;

			case '/':
				return 63;

			case '\n':
			case '\r':
			case ' ':
			case '\t':
				break; // fall out of 'switch' and loop

			default:
				// Every other character, padding included, is reported as end of data.
				throw new java.io.EOFException();
		}
	}

	throw new java.io.EOFException();
 }

	/**
 	* getCipherSuiteList
 	*/
	public CipherSuiteInfo[] getCipherSuiteList() {
		// The buffer is sized by MaxAvailableCiphers and the return value is the count filled. A
		// count of zero or less becomes UNKNOWN.
		byte ciphers[] = new byte[_connection.MaxAvailableCiphers()];
		short result = (short) _connection.GetCipherList(ciphers);

		// Map the values to CipherSuite info.
		if (result > 0) {
			CipherSuiteInfo cipher_suite_info_seq[] = new CipherSuiteInfo[result];
			// Each byte id is sign-extended into the int SuiteID, so byte 0x80 becomes -128 and
			// matches the VisiBroker constants.
			for (int i = 0; i < result; i++)
				cipher_suite_info_seq[i] = new CipherSuiteInfo(ciphers[i], CipherSuite.toString( ciphers[i]));
			return cipher_suite_info_seq;
		}

		// Map results to exceptions (if any).
		throw new UNKNOWN( "getCipherSuiteList Error result: " + result );
	}
	
	/**
	 * setCipherSuiteList
  	 */
	public void setCipherSuiteList(CipherSuiteInfo cipher_suite_list[]) {
		// An empty list is rejected with UNKNOWN. A null list throws NullPointerException. Each
		// SuiteID keeps only its low 8 bits, e.g. -128 stays -128 and 256 becomes 0.
		short result = (short) cipher_suite_list.length;
		byte ciphers[] = new byte[result];
		// Map results, if any, to exceptions.
		if (result <= 0) {
			throw new UNKNOWN( "setCipherSuiteList, CipherSuiteInfo[] is invalid size: " + result );
		}
		
		// Map the Cipher IDs to local cipher value of type byte
		for (int i = 0; i < result; i++) 
			ciphers[i] = (byte) cipher_suite_list[i].SuiteID;
		
		_connection.SetCipherList(ciphers, result);
	}

  /**
   * listAvailableCipherSuites
   */
	public CipherSuiteInfo[] listAvailableCipherSuites() {
		byte ciphers[] = new byte[_connection.MaxAvailableCiphers()];
		// Same count and error rules as getCipherSuiteList.
		short result = (short)_connection.ShowAvailableCiphers(ciphers);
		// Map the values to CipherSuite info.
		if (result > 0) {
			CipherSuiteInfo cipher_suite_info_seq[] = new CipherSuiteInfo[result];
			for (int i = 0; i < result; i++)
				cipher_suite_info_seq[i] = new CipherSuiteInfo(ciphers[i], CipherSuite.toString( ciphers[i]));
			return cipher_suite_info_seq;
		}
		throw new UNKNOWN( "Available Ciphers Error result: " + result );
	}
}
