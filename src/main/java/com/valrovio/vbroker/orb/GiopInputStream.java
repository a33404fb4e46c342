/*
 * Base for GIOP input buffers: it adds offset, length, byte order, encapsulation and data-offset
 * access to the CORBA portable InputStream, and receive_message uses these to parse headers and
 * bodies.
 */
package com.valrovio.vbroker.orb;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;

public abstract class GiopInputStream
extends InputStream
implements GiopStream {

	/**
	 * Builds the BAD_OPERATION without throwing it; callers throw it, as read_estruct does.
	 */
	private SystemException notSupported(String op) {
		return new BAD_OPERATION("Operation GiopInputStream." + op + " not supported");
	}

	public Object read_estruct(String clsName) {
		throw notSupported("read_estruct");
	}

   public abstract boolean byteOrder();
   public abstract void startEncapsulation();
   public abstract void endEncapsulation();
   public abstract void byteOrder(boolean byteOrder);
   public abstract void offset(int offset);
   public abstract void length(int length);
   public abstract byte[] bytes();
   public abstract int dataOffset();
   public abstract void dataOffset(int dataOffset);
   public abstract int offset();
   public abstract int length();
   public abstract byte[] readByteArray(int length);
}
