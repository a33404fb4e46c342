/*
 * Gives each recognized object identifier a small int tag and maps a tag back to a printable name.
 * AVA stores a tag in its oid field, and its toString calls ASNOID.toString to label it. The tags
 * are compile-time int constants, so toString can use them directly as switch case labels. The
 * class holds no state, so toString can be called at any time.
 */
package com.valrovio.vbroker.ssl;

/**
 * ASNOID Defines tags for recognized OIDs.
 * 
 */

public final class ASNOID {
	/**
	 * Tags run from 0 to 51 with no gaps. 0 (noMatch) is the tag for an OID that isn't recognized.
	 */
	static public final int noMatch = 0;
	/**
	 * Every tag value must stay distinct: two constants with the same value would be duplicate
	 * case labels in toString, and the class would not compile.
	 */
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
	/**
	 * From commonName (21) to organizationalUnitName (29), toString prints short
	 * distinguished-name keys such as CN, C, O and OU rather than the field name, and surName
	 * prints as S. serialNumber (23) is the only tag in that range printed under its full field
	 * name.
	 */
	static public final int commonName = 21;
	static public final int surName = 22;
	static public final int serialNumber = 23;
	static public final int countryName = 24;
	static public final int localityName = 25;
	static public final int stateProvinceName = 26;
	static public final int streetAddress = 27;
	static public final int organizationName = 28;
	static public final int organizationalUnitName = 29;
	/**
	 * From title (30) to mysteryPKCS7_PKCS5 (51), each tag prints exactly as its field is spelled,
	 * including the underscore in x_121Address.
	 */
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
	/**
	 * This is the highest tag in use; a new tag above 51 also needs its own case in toString, or
	 * it will print as noMatch.
	 */
	static public final int mysteryPKCS7_PKCS5 = 51;

	/**
	 * A pretty printing function to show ASNOID values.
	 */
	static public String toString(int id) {
		// Example: toString(24) matches countryName and returns "C", while toString(52) or
		// toString(-1) match no case and fall through to the final return.
		switch (id) {
		case noMatch:
			return "noMatch";
		case md2:
			return "md2";
		case md4:
			return "md4";
		case md5:
			return "md5";
		case rsaEncryption:
			return "rsaEncryption";
		case md2WithRSA:
			return "md2WithRSA";
		case md4WithRSA:
			return "md4WithRSA";
		case md5WithRSA:
			return "md5WithRSA";
		case sha1WithRSA:
			return "sha1WithRSA";
		case dhKeyAgreement:
			return "dhKeyAgreement";
		case pbeWithMD2AndDES_CBC:
			return "pbeWithMD2AndDES_CBC";
		case pbeWithMD5AndDES_CBC:
			return "pbeWithMD5AndDES_CBC";
		case emailAddress:
			return "emailAddress";
		case unstructuredName:
			return "unstructuredName";
		case contentType:
			return "contentType";
		case messageDigest:
			return "messageDigest";
		case signingTime:
			return "signingTime";
		case counterSignature:
			return "counterSignature";
		case challengePassword:
			return "challengePassword";
		case unstructuredAddress:
			return "unstructuredAddress";
		case extendedCertificateAttributes:
			return "extendedCertificateAttributes";
		case commonName:
			return "CN";
		case surName:
			return "S";
		case serialNumber:
			return "serialNumber";
		case countryName:
			return "C";
		case localityName:
			return "L";
		case stateProvinceName:
			return "ST";
		case streetAddress:
			return "STREET";
		case organizationName:
			return "O";
		case organizationalUnitName:
			return "OU";
		case title:
			return "title";
		case description:
			return "description";
		case businessCategory:
			return "businessCategory";
		case postalAddress:
			return "postalAddress";
		case postalCode:
			return "postalCode";
		case postOfficeBox:
			return "postOfficeBox";
		case physicalDeliveryOfficeName:
			return "physicalDeliveryOfficeName";
		case telephoneNumber:
			return "telephoneNumber";
		case telexNumber:
			return "telexNumber";
		case telexTerminalIdentifier:
			return "telexTerminalIdentifier";
		case facsimileTelephoneNumber:
			return "facsimileTelephoneNumber";
		case x_121Address:
			return "x_121Address";
		case internationalISDNNumber:
			return "internationalISDNNumber";
		case registeredAddress:
			return "registeredAddress";
		case destinationIndicator:
			return "destinationIndicator";
		case preferredDeliveryMethod:
			return "preferredDeliveryMethod";
		case presentationAddress:
			return "presentationAddress";
		case supportedApplicationContext:
			return "supportedApplicationContext";
		case member:
			return "member";
		case owner:
			return "owner";
		case roleOccupant:
			return "roleOccupant";
		case mysteryPKCS7_PKCS5:
			return "mysteryPKCS7_PKCS5";
		}
		// This is reached only for numbers outside 0 to 51, which print the same as tag 0, so the
		// output cannot tell an unknown number from noMatch itself.
		return "noMatch";
	}
}
