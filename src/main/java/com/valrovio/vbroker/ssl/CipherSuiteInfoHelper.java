/*
 * Moves CipherSuiteInfo values in and out of CORBA streams and Any values, using a struct TypeCode
 * that is built once and kept in _type. CipherSuiteInfo.toString relies on insert.
 */
package com.valrovio.vbroker.ssl;

import org.omg.CORBA.ORB;

public abstract class CipherSuiteInfoHelper {
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb() {
		return ORB.init();
	}

	/**
	 * Fields are read in the same order write puts them: SuiteID as a 32-bit long, then Name.
	 * Changing one order without the other misreads the stream.
	 */
	public static CipherSuiteInfo read(org.omg.CORBA.portable.InputStream in) {
		CipherSuiteInfo _result = new CipherSuiteInfo(); 
		_result.SuiteID = in.read_long();
		_result.Name = in.read_string();
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, CipherSuiteInfo value) {
		out.write_long(value.SuiteID);
		out.write_string(value.Name);
	}

	public static void insert(org.omg.CORBA.Any a, CipherSuiteInfo value) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		write(out, value);
		a.read_value(out.create_input_stream(), type());
	}

	public static CipherSuiteInfo extract(org.omg.CORBA.Any a) {
		// An Any holding any other TypeCode is refused with BAD_TYPECODE rather than misread.
		if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
		return read(a.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
			members[0] = new org.omg.CORBA.StructMember("SuiteID",
				_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null);
			members[1] = new org.omg.CORBA.StructMember("Name",
				_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
				null);
			_type = _orb().create_struct_tc(id(),
				"CipherSuiteInfo",
				members);
		}
		return _type;
	}

	public static String id() {
		return "IDL:valrovio.com/ssl/CipherSuiteInfo:1.0";
	}
}
