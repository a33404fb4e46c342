/*
 * Names SSL cipher suites by a short id and turns an id back into its name. Ids 0 to 29 follow the
 * SSL 3 suite list, -128 to -125 are further suites outside that list, and -1 marks no suite.
 * Every value fits in a signed byte, which lets CertificateManagerImpl pass ids through byte
 * arrays to and from the native connection and rebuild names with toString.
 */
package com.valrovio.vbroker.ssl;

/**
 * CipherSuite - Cipher identity values for SSL Ciphers.
 *  Includes the SSL-3 cipher suites and some
 *  VisiBroker specific values.
 * 
 */
public final class CipherSuite {
	/* SSL-3 Specification Ciphers */
	public static final short NULL_WITH_NULL_NULL = 0;
	/**
	 * Each id must stay unique and within -128 to 127, because setCipherSuiteList casts SuiteID to
	 * byte; a larger value would wrap around to a different suite on its way to the native list.
	 */
	public static final short RSA_WITH_NULL_MD5 = 1;
	public static final short RSA_WITH_NULL_SHA = 2;
	public static final short RSA_EXPORT_WITH_RC4_40_MD5 = 3;
	public static final short RSA_WITH_RC4_128_MD5 = 4;
	public static final short RSA_WITH_RC4_128_SHA = 5;
	public static final short RSA_EXPORT_WITH_RC2_CBC_40_MD5 =6;
	public static final short RSA_WITH_IDEA_CBC_SHA = 7;
	public static final short RSA_EXPORT_WITH_DES40_CBC_SHA = 8;
	public static final short RSA_WITH_DES_CBC_SHA = 9;
	public static final short RSA_WITH_3DES_EDE_CBC_SHA = 10;
	public static final short DH_DSS_EXPORT_WITH_DES40_CBC_SHA = 11;
	public static final short DH_DSS_WITH_DES_CBC_SHA = 12;
	public static final short DH_DSS_WITH_3DES_EDE_CBC_SHA = 13;
	public static final short DH_RSA_EXPORT_WITH_DES40_CBC_SHA = 14;
	public static final short DH_RSA_WITH_DES_CBC_SHA = 15;
	public static final short DH_RSA_WITH_3DES_EDE_CBC_SHA = 16;
	public static final short DHE_DSS_EXPORT_WITH_DES40_CBC_SHA = 17;
	public static final short DHE_DSS_WITH_DES_CBC_SHA = 18;
	public static final short DHE_DSS_WITH_3DES_EDE_CBC_SHA = 19;
	public static final short DHE_RSA_EXPORT_WITH_DES40_CBC_SHA = 20;
	public static final short DHE_RSA_WITH_DES_CBC_SHA = 21;
	public static final short DHE_RSA_WITH_3DES_EDE_CBC_SHA = 22;
	public static final short DH_anon_EXPORT_WITH_RC4_40_MD5 = 23;
	public static final short DH_anon_WITH_RC4_128_MD5 = 24;
	public static final short DH_anon_EXPORT_WITH_DES40_CBC_SHA = 25;
	public static final short DH_anon_WITH_DES_CBC_SHA = 26;
	public static final short DH_anon_WITH_3DES_EDE_CBC_SHA = 27;
	public static final short FORTEZZA_DMS_WITH_NULL_SHA = 28;
	/**
	 * This is the highest SSL 3 id; ids from 30 up to 127 and from -124 to -2 have no names and
	 * print as NO_SUCH_CIPHERSUITE.
	 */
	public static final short FORTEZZA_DMS_WITH_FORTEZZA_CBC_SHA = 29;
	/* VisiBroker Specific Ciphers */
	public static final short RSA_WITH_RC2_CBC_MD5 = -128;
	public static final short RSA_WITH_IDEA_CBC_MD5 = -127;
	public static final short RSA_WITH_DES_CBC_MD5 = -126;
	public static final short RSA_WITH_3DES_EDE_CBC_MD5 = -125;
	/**
	 * Marks the absence of a suite; toString also returns this name for any id it does not know.
	 */
	public static final short NO_SUCH_CIPHERSUITE = -1;
	
	/**
	 * Takes an int so that sign-extended byte ids match directly.
	 */
	public static String toString(int cipher_suite) {
		// The parameter is an int, so a byte from the native cipher array widens with its sign
		// kept. A byte 0x83 arrives as -125 and names RSA_WITH_3DES_EDE_CBC_MD5, where an unsigned
		// reading of 131 would match nothing.
		String cipher_suite_name;
		// The short constants widen to int as case labels, and each case ends in break, so the
		// order of the cases does not change the result.
		switch (cipher_suite) {
		case RSA_WITH_RC2_CBC_MD5:
			cipher_suite_name = "RSA_WITH_RC2_CBC_MD5";
			break;
		case RSA_WITH_IDEA_CBC_MD5:
			cipher_suite_name = "RSA_WITH_IDEA_CBC_MD5";
			break;
		case RSA_WITH_DES_CBC_MD5:
			cipher_suite_name = "RSA_WITH_DES_CBC_MD5";
			break;
		case RSA_WITH_3DES_EDE_CBC_MD5:
			cipher_suite_name = "RSA_WITH_3DES_EDE_CBC_MD5";
			break;
		case NO_SUCH_CIPHERSUITE:
			cipher_suite_name = "NO_SUCH_CIPHERSUITE";
			break;
		case NULL_WITH_NULL_NULL:
			cipher_suite_name = "NULL_WITH_NULL_NULL";
			break;
		case RSA_WITH_NULL_MD5:
			cipher_suite_name = "RSA_WITH_NULL_MD5";
			break;
		case RSA_WITH_NULL_SHA:
			cipher_suite_name = "RSA_WITH_NULL_SHA";
			break;
		case RSA_EXPORT_WITH_RC4_40_MD5:
			cipher_suite_name = "RSA_EXPORT_WITH_RC4_40_MD5";
			break;
		case RSA_WITH_RC4_128_MD5:
			cipher_suite_name = "RSA_WITH_RC4_128_MD5";
			break;
		case RSA_WITH_RC4_128_SHA:
			cipher_suite_name = "RSA_WITH_RC4_128_SHA";
			break;
		case RSA_EXPORT_WITH_RC2_CBC_40_MD5:
			cipher_suite_name = "RSA_EXPORT_WITH_RC2_CBC_40_MD5";
			break;
		case RSA_WITH_IDEA_CBC_SHA:
			cipher_suite_name = "RSA_WITH_IDEA_CBC_SHA";
			break;
		case RSA_EXPORT_WITH_DES40_CBC_SHA:
			cipher_suite_name = "RSA_EXPORT_WITH_DES40_CBC_SHA";
			break;
		case RSA_WITH_DES_CBC_SHA:
			cipher_suite_name = "RSA_WITH_DES_CBC_SHA";
			break;
		case RSA_WITH_3DES_EDE_CBC_SHA:
			cipher_suite_name = "RSA_WITH_3DES_EDE_CBC_SHA";
			break;
		case DH_DSS_EXPORT_WITH_DES40_CBC_SHA:
			cipher_suite_name = "DH_DSS_EXPORT_WITH_DES40_CBC_SHA";
			break;
		case DH_DSS_WITH_DES_CBC_SHA:
			cipher_suite_name = "DH_DSS_WITH_DES_CBC_SHA";
			break;
		case DH_DSS_WITH_3DES_EDE_CBC_SHA:
			cipher_suite_name = "DH_DSS_WITH_3DES_EDE_CBC_SHA";
			break;
		case DH_RSA_EXPORT_WITH_DES40_CBC_SHA:
			cipher_suite_name = "DH_RSA_EXPORT_WITH_DES40_CBC_SHA";
			break;
		case DH_RSA_WITH_DES_CBC_SHA:
			cipher_suite_name = "DH_RSA_WITH_DES_CBC_SHA";
			break;
		case DH_RSA_WITH_3DES_EDE_CBC_SHA:
			cipher_suite_name = "DH_RSA_WITH_3DES_EDE_CBC_SHA";
			break;
		case DHE_DSS_EXPORT_WITH_DES40_CBC_SHA:
			cipher_suite_name = "DHE_DSS_EXPORT_WITH_DES40_CBC_SHA";
			break;
		case DHE_DSS_WITH_DES_CBC_SHA:
			cipher_suite_name = "DHE_DSS_WITH_DES_CBC_SHA";
			break;
		case DHE_DSS_WITH_3DES_EDE_CBC_SHA:
			cipher_suite_name = "DHE_DSS_WITH_3DES_EDE_CBC_SHA";
			break;
		case DHE_RSA_EXPORT_WITH_DES40_CBC_SHA:
			cipher_suite_name = "DHE_RSA_EXPORT_WITH_DES40_CBC_SHA";
			break;
		case DHE_RSA_WITH_DES_CBC_SHA:
			cipher_suite_name = "DHE_RSA_WITH_DES_CBC_SHA";
			break;
		case DHE_RSA_WITH_3DES_EDE_CBC_SHA:
			cipher_suite_name = "DHE_RSA_WITH_3DES_EDE_CBC_SHA";
			break;
		case DH_anon_EXPORT_WITH_RC4_40_MD5:
			cipher_suite_name = "DH_anon_EXPORT_WITH_RC4_40_MD5";
			break;
		case DH_anon_WITH_RC4_128_MD5:
			cipher_suite_name = "DH_anon_WITH_RC4_128_MD5";
			break;
		case DH_anon_EXPORT_WITH_DES40_CBC_SHA:
			cipher_suite_name = "DH_anon_EXPORT_WITH_DES40_CBC_SHA";
			break;
		case DH_anon_WITH_DES_CBC_SHA:
			cipher_suite_name = "DH_anon_WITH_DES_CBC_SHA";
			break;
		case DH_anon_WITH_3DES_EDE_CBC_SHA:
			cipher_suite_name = "DH_anon_WITH_3DES_EDE_CBC_SHA";
			break;
		case FORTEZZA_DMS_WITH_NULL_SHA:
			cipher_suite_name = "FORTEZZA_DMS_WITH_NULL_SHA";
			break;
		case FORTEZZA_DMS_WITH_FORTEZZA_CBC_SHA:
			cipher_suite_name = "FORTEZZA_DMS_WITH_FORTEZZA_CBC_SHA";
			break;
		// Any id outside the named set, such as 30 or -2, gets the same name as
		// NO_SUCH_CIPHERSUITE, so callers cannot tell an unknown id from -1 by the returned name.
		default:
			cipher_suite_name = "NO_SUCH_CIPHERSUITE";
		}
		// Each case assigns cipher_suite_name before its break, and the default covers every other
		// id, so the method never returns null.
		return cipher_suite_name;	
	}
}
