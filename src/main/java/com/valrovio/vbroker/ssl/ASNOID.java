package com.valrovio.vbroker.ssl;

/**
 * ASNOID Defines tags for recognized OIDs.
 * 
 */

public final class ASNOID {
	/**
	 * Tags run from 0 to 51 with no gaps. toString below switches on the same numbers written as
	 * literals, so renumbering or adding a tag means updating its case there too. 0 (noMatch) is
	 * the tag for an OID that isn't recognized.
	 */
	static public final int noMatch = 0;
	static public final int md2 = 1;
	static public final int md4 = 2;
	static public final int md5 = 3;
	static public final int rsaEncryption = 4;
	static public final int md2WithRSA = 5;
	static public final int md4WithRSA = 6;
	static public final int md5WithRSA = 7;
	static public final int sha1WithRSA = 8;
	static public final int dhKeyAgreement = 9;
	static public final int pbeWithMD2AndDES_CBC = 10;
	static public final int pbeWithMD5AndDES_CBC = 11;
	static public final int emailAddress = 12;
	static public final int unstructuredName = 13;
	static public final int contentType = 14;
	static public final int messageDigest = 15;
	static public final int signingTime = 16;
	static public final int counterSignature = 17;
	static public final int challengePassword = 18;
	static public final int unstructuredAddress = 19;
	static public final int extendedCertificateAttributes = 20;
	static public final int commonName = 21;
	static public final int surName = 22;
	static public final int serialNumber = 23;
	static public final int countryName = 24;
	static public final int localityName = 25;
	static public final int stateProvinceName = 26;
	static public final int streetAddress = 27;
	static public final int organizationName = 28;
	static public final int organizationalUnitName = 29;
	static public final int title = 30;
	static public final int description = 31;
	static public final int businessCategory = 32;
	static public final int postalAddress = 33;
	static public final int postalCode = 34;
	static public final int postOfficeBox = 35;
	static public final int physicalDeliveryOfficeName = 36;
	static public final int telephoneNumber = 37;
	static public final int telexNumber = 38;
	static public final int telexTerminalIdentifier = 39;
	static public final int facsimileTelephoneNumber = 40;
	static public final int x_121Address = 41;
	static public final int internationalISDNNumber = 42;
	static public final int registeredAddress = 43;
	static public final int destinationIndicator = 44;
	static public final int preferredDeliveryMethod = 45;
	static public final int presentationAddress = 46;
	static public final int supportedApplicationContext = 47;
	static public final int member = 48;
	static public final int owner = 49;
	static public final int roleOccupant = 50;
	static public final int mysteryPKCS7_PKCS5 = 51;

	/**
	 * A pretty printing function to show ASNOID values.
	 */
	static public String toString(int id) {
		// The naming-attribute tags print in their short distinguished-name form: CN, S, C, L, ST,
		// STREET, O and OU. Every other tag prints as its field name.
		switch (id) {
		case 0:
			return "noMatch";
		case 1:
			return "md2";
		case 2:
			return "md4";
		case 3:
			return "md5";
		case 4:
			return "rsaEncryption";
		case 5:
			return "md2WithRSA";
		case 6:
			return "md4WithRSA";
		case 7:
			return "md5WithRSA";
		case 8:
			return "sha1WithRSA";
		case 9:
			return "dhKeyAgreement";
		case 10:
			return "pbeWithMD2AndDES_CBC";
		case 11:
			return "pbeWithMD5AndDES_CBC";
		case 12:
			return "emailAddress";
		case 13:
			return "unstructuredName";
		case 14:
			return "contentType";
		case 15:
			return "messageDigest";
		case 16:
			return "signingTime";
		case 17:
			return "counterSignature";
		case 18:
			return "challengePassword";
		case 19:
			return "unstructuredAddress";
		case 20:
			return "extendedCertificateAttributes";
		case 21:
			return "CN";
		case 22:
			return "S";
		case 23:
			return "serialNumber";
		case 24:
			return "C";
		case 25:
			return "L";
		case 26:
			return "ST";
		case 27:
			return "STREET";
		case 28:
			return "O";
		case 29:
			return "OU";
		case 30:
			return "title";
		case 31:
			return "description";
		case 32:
			return "businessCategory";
		case 33:
			return "postalAddress";
		case 34:
			return "postalCode";
		case 35:
			return "postOfficeBox";
		case 36:
			return "physicalDeliveryOfficeName";
		case 37:
			return "telephoneNumber";
		case 38:
			return "telexNumber";
		case 39:
			return "telexTerminalIdentifier";
		case 40:
			return "facsimileTelephoneNumber";
		case 41:
			return "x_121Address";
		case 42:
			return "internationalISDNNumber";
		case 43:
			return "registeredAddress";
		case 44:
			return "destinationIndicator";
		case 45:
			return "preferredDeliveryMethod";
		case 46:
			return "presentationAddress";
		case 47:
			return "supportedApplicationContext";
		case 48:
			return "member";
		case 49:
			return "owner";
		case 50:
			return "roleOccupant";
		case 51:
			return "mysteryPKCS7_PKCS5";
		}
		// Any id outside 0..51 prints "noMatch", the same as tag 0, so the text can't tell an
		// unknown id from noMatch.
		return "noMatch";
	}
}
