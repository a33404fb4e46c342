package com.valrovio.vbroker.ssl;

/**
 * Represents an X500 Attribute Value Assertion.
 * 
 */
public final class AVA {
	/**
	 * All four fields are set only by the package-private constructor.
	 */
	private int _oid;
	private int _level;
	private int _tag;
	private byte[] _data;

	/**
	 * AVA Constructor
	 */
	AVA(int oid, int level, int tag, byte data[]) {
		_oid = oid;
		_level = level;
		_tag = tag;
		_data = data;
	}
	
	/**
	 * Returns the object identity.
	 */
	public int oid() {
		return _oid;
	}

	/**
	 * Returns hierarchical level.
	 */
	public int level() {
		return _level;
	}

	/**
	 * Returns ASN.1 Tag.
	 */
	public int tag() {
		return _tag;
	}

	/**
	 * Returns the data.
	 */
	public byte[] data() {
		// Returns the stored array itself, not a copy, so a caller's changes show through this
		// AVA.
		return _data;
	}

	/**
	 * Returns a formatted string describing an AVA.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("AVA[");
		buf.append("oid=");
		buf.append(ASNOID.toString(_oid));
		buf.append(",level=");
		buf.append(_level);
		buf.append(",tag=");
		buf.append(_tag);
		buf.append(",data=\"");
		// The hibyte-0 String constructor maps each byte 0..255 to char U+0000..U+00FF. A null
		// _data throws NullPointerException here.
		buf.append(new String(_data, 0));
		buf.append("\"]");
		return buf.toString();
	}
}
