/*
 * Marshals ComponentBody as three unsigned shorts in field order and builds its struct TypeCode
 * once, caching it in _type for insert and extract. ComponentBody.toString goes through insert.
 */
package com.valrovio.vbroker.ssl;

import org.omg.CORBA.ORB;

public abstract class ComponentBodyHelper {
	private static org.omg.CORBA.TypeCode _type;
	private static org.omg.CORBA.ORB _orb() {
		return ORB.init();
	}
	/**
	 * The unsigned shorts land in signed Java shorts, so a port of 40000 on the wire reads back as
	 * -25536, and masking it with 0xFFFF gives 40000 again.
	 */
	public static ComponentBody read(org.omg.CORBA.portable.InputStream in) {
		ComponentBody _result = new ComponentBody();
		_result.target_supports = in.read_ushort();
		_result.target_requires = in.read_ushort();
		_result.port = in.read_ushort();
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out,
		ComponentBody value) {
		out.write_ushort(value.target_supports);
		out.write_ushort(value.target_requires);
		out.write_ushort(value.port);
	}

	/**
	 * Writes the value to a fresh stream and loads it back into the Any under type(), so the Any
	 * holds the marshaled fields rather than the object itself.
	 */
	public static void insert(org.omg.CORBA.Any a, ComponentBody value) {
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		write(out, value);
		a.read_value(out.create_input_stream(), type());
	}

	public static ComponentBody extract(org.omg.CORBA.Any a) {
		if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
		return read(a.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[3];
			members[0] = new org.omg.CORBA.StructMember("target_supports",
				_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),
				null);
			members[1] = new org.omg.CORBA.StructMember("target_requires",
				_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),
				null);
			members[2] = new org.omg.CORBA.StructMember("port",
				_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),
				null);
			_type = _orb().create_struct_tc(id(),
				"ComponentBody",
				members);
		}
		return _type;
	}

	public static String id() {
		return "IDL:valrovio.com/ssl/ComponentBody:1.0";
	}
}
