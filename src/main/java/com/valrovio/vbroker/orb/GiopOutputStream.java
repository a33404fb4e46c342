/*
 * Encodes CDR values into a byte array that grows as needed; the write offset is also the count of
 * bytes written so far. Every value passes through reserve, which grows the array and writes zero
 * padding up to the value's alignment. Multi-byte values are then laid out by put in the chosen
 * byte order, and create_input_stream decodes a copy of what was written.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.RequestHeader;

import java.nio.charset.StandardCharsets;

import org.omg.CORBA.Any;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Writes CDR into a growing byte array, in either byte order, aligning each value on its size
 * from the start of the buffer.
 */
public class GiopOutputStream extends OutputStream implements GiopStream
{
    private ORB _orb;
    /**
     * Replaced by a larger array when a write does not fit, so bytes() must be fetched after
     * writing; GiopConnectionFactory.release pools a buffer only while its length is still 1024.
     */
    private byte[] _bytes;
    /**
     * Next write position; toByteArray copies exactly this many bytes.
     */
    private int _offset;
    private boolean _littleEndian;
    private int _dataOffset;
    private RequestHeader _request;

    public GiopOutputStream(ORB orb, byte[] bytes)
    {
        _orb = orb;
        _bytes = bytes;
    }

    public org.omg.CORBA.ORB orb()
    {
        return _orb;
    }

    public boolean byteOrder()
    {
        return _littleEndian;
    }

    public void byteOrder(boolean littleEndian)
    {
        _littleEndian = littleEndian;
    }

    public int offset()
    {
        return _offset;
    }

    public void offset(int offset)
    {
        // Moving the offset back makes later writes overwrite, and toByteArray stops at the new
        // offset.
        _offset = offset;
    }

    public byte[] bytes()
    {
        return _bytes;
    }

    /**
     * A copy of what has been written up to the current offset.
     */
    public byte[] toByteArray()
    {
        byte[] result = new byte[_offset];
        System.arraycopy(_bytes, 0, result, 0, _offset);
        return result;
    }

    public int dataOffset()
    {
        return _dataOffset;
    }

    public void dataOffset(int dataOffset)
    {
        _dataOffset = dataOffset;
    }

    /**
     * The header of the request this message carries.
     */
    public RequestHeader request()
    {
        return _request;
    }

    public void request(RequestHeader request)
    {
        _request = request;
    }

    public InputStream create_input_stream()
    {
        // Decodes a copy, so later writes do not show in the input stream; both streams align from
        // byte 0, so the padding matches.
        GiopInputStream in = _orb.newGiopInputStream(toByteArray());
        in.byteOrder(_littleEndian);
        return in;
    }

    private void reserve(int align, int size)
    {
        // Example: offset 5 and a 4-byte value give (4 - 1) % 4 = 3 zero bytes, so the value goes
        // at 8.
        int pad = (align - _offset % align) % align;
        if (_offset + pad + size > _bytes.length) {
            // Doubles the array, or grows it to the exact need if doubling is short: length 1024
            // at offset 1022 with a 4-byte value needs 2 pad bytes plus 4, 1028, and gets 2048.
            byte[] bytes = new byte[Math.max(_bytes.length * 2, _offset + pad + size)];
            // Only the written part is copied; the rest of the new array starts as zeros.
            System.arraycopy(_bytes, 0, bytes, 0, _offset);
            _bytes = bytes;
        }
        while (pad-- > 0)
            _bytes[_offset++] = 0;
    }

    private void put(long value, int size)
    {
        reserve(size, size);
        for (int i = 0; i < size; i++) {
            // Little-endian writes the lowest byte first, big-endian the highest, so the short
            // 0x0102 goes out as 01 02 or 02 01. Only the low size bytes are written, so a
            // sign-extended negative short still takes two bytes.
            int shift = 8 * (_littleEndian ? i : size - 1 - i);
            _bytes[_offset++] = (byte) (value >>> shift);
        }
    }

    public void write_boolean(boolean value)
    {
        write_octet((byte) (value ? 1 : 0));
    }

    public void write_char(char value)
    {
        // Keeps only the low 8 bits of the char.
        write_octet((byte) value);
    }

    public void write_wchar(char value)
    {
        throw new NO_IMPLEMENT("wchar is not part of GIOP 1.0");
    }

    public void write_octet(byte value)
    {
        reserve(1, 1);
        _bytes[_offset++] = value;
    }

    public void write_short(short value)
    {
        put(value, 2);
    }

    public void write_ushort(short value)
    {
        put(value, 2);
    }

    public void write_long(int value)
    {
        put(value, 4);
    }

    public void write_ulong(int value)
    {
        put(value, 4);
    }

    public void write_longlong(long value)
    {
        put(value, 8);
    }

    public void write_ulonglong(long value)
    {
        put(value, 8);
    }

    public void write_float(float value)
    {
        put(Float.floatToIntBits(value), 4);
    }

    public void write_double(double value)
    {
        put(Double.doubleToLongBits(value), 8);
    }

    public void write_string(String value)
    {
        // Characters that ISO-8859-1 cannot map become '?' through String.getBytes.
        byte[] text = value.getBytes(StandardCharsets.ISO_8859_1);
        // The length counts the terminating zero: "ab" is written as ulong 3, then 'a', 'b', 0.
        write_ulong(text.length + 1);
        write_octet_array(text, 0, text.length);
        write_octet((byte) 0);
    }

    public void write_wstring(String value)
    {
        throw new NO_IMPLEMENT("wstring is not part of GIOP 1.0");
    }

    public void write_boolean_array(boolean[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            write_boolean(value[offset + i]);
    }

    public void write_char_array(char[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            write_char(value[offset + i]);
    }

    public void write_wchar_array(char[] value, int offset, int length)
    {
        throw new NO_IMPLEMENT("wchar is not part of GIOP 1.0");
    }

    public void write_octet_array(byte[] value, int offset, int length)
    {
        // No alignment for octets; reserve only makes room for the whole range before the bulk
        // copy.
        reserve(1, length);
        System.arraycopy(value, offset, _bytes, _offset, length);
        _offset += length;
    }

    public void write_short_array(short[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            write_short(value[offset + i]);
    }

    public void write_ushort_array(short[] value, int offset, int length)
    {
        write_short_array(value, offset, length);
    }

    public void write_long_array(int[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            write_long(value[offset + i]);
    }

    public void write_ulong_array(int[] value, int offset, int length)
    {
        write_long_array(value, offset, length);
    }

    public void write_longlong_array(long[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            write_longlong(value[offset + i]);
    }

    public void write_ulonglong_array(long[] value, int offset, int length)
    {
        write_longlong_array(value, offset, length);
    }

    public void write_float_array(float[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            write_float(value[offset + i]);
    }

    public void write_double_array(double[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            write_double(value[offset + i]);
    }

    public void write_Object(org.omg.CORBA.Object value)
    {
        throw new NO_IMPLEMENT();
    }

    public void write_TypeCode(TypeCode value)
    {
        throw new NO_IMPLEMENT();
    }

    public void write_any(Any value)
    {
        throw new NO_IMPLEMENT();
    }
}
