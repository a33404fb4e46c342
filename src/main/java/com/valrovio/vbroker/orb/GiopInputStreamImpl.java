/*
 * Decodes CDR values from a fixed byte array by moving a read offset forward. Every read first
 * goes through need, which pads the offset to the value's alignment and throws MARSHAL if the
 * value would pass the current limit. Encapsulations nest in stack order: startEncapsulation saves
 * the outer base, limit and byte order and narrows them to the inner data, and endEncapsulation
 * skips to the inner end and restores them.
 */
package com.valrovio.vbroker.orb;

import java.nio.charset.StandardCharsets;
import java.util.Stack;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.TypeCode;

/**
 * Reads CDR from a byte array in either byte order. Values are aligned on their size from the
 * start of the buffer, or of the encapsulation being read.
 */
class GiopInputStreamImpl extends GiopInputStream
{
    private ORB _orb;
    private byte[] _bytes;
    private int _offset;
    /**
     * Read limit: the array length at first, the end of the innermost encapsulation while one is
     * open, or whatever length(int) sets; GiopMessage.release sets it to 0, so reads of one byte
     * or more then fail.
     */
    private int _length;
    /**
     * Origin that alignment is measured from: 0 for the outer buffer, or the byte after an
     * encapsulation's length while inside it.
     */
    private int _base;
    private boolean _littleEndian;
    private int _dataOffset;
    /**
     * Saved outer state, one per open encapsulation, as {base, length, 1 if little-endian else 0}.
     */
    private Stack _encapsulations = new Stack();

    GiopInputStreamImpl(ORB orb, byte[] bytes)
    {
        _orb = orb;
        _bytes = bytes;
        _length = bytes.length;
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

    public void offset(int offset)
    {
        _offset = offset;
    }

    public int offset()
    {
        return _offset;
    }

    public void length(int length)
    {
        _length = length;
    }

    public int length()
    {
        return _length;
    }

    public byte[] bytes()
    {
        return _bytes;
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
     * Enters an encapsulation: its length, then its own byte order and alignment.
     */
    public void startEncapsulation()
    {
        int length = read_ulong();
        // Only checks that the announced length fits before the current limit, without alignment;
        // a negative length is rejected here as well.
        need(0, length);
        _encapsulations.push(new int[] { _base, _length, _littleEndian ? 1 : 0 });
        // The new base is the encapsulation's byte-order octet, so a ulong right after it is
        // padded from offset 1 to offset 4 of the encapsulation.
        _base = _offset;
        _length = _offset + length;
        _littleEndian = read_boolean();
    }

    public void endEncapsulation()
    {
        int[] outer = (int[]) _encapsulations.pop();
        // Jumps to the encapsulation's end even if its content was not all read; with no open
        // encapsulation the Stack throws EmptyStackException.
        _offset = _length;
        _base = outer[0];
        _length = outer[1];
        _littleEndian = outer[2] == 1;
    }

    public byte[] readByteArray(int length)
    {
        byte[] result = new byte[length];
        read_octet_array(result, 0, length);
        return result;
    }

    private void need(int align, int size)
    {
        // Pads relative to _base: with _base 0 and _offset 5, a 4-byte value gives (4 - 1) % 4 =
        // 3, so the read starts at 8; at offset 8 the pad is (4 - 0) % 4 = 0.
        if (align > 1)
            _offset += (align - (_offset - _base) % align) % align;
        if (size < 0 || _offset + size > _length)
            throw new MARSHAL("Read of " + size + " bytes at " + _offset + " past the end "
                              + _length);
    }

    private long get(int size)
    {
        need(size, size);
        long value = 0;
        for (int i = 0; i < size; i++) {
            // Builds the value most significant byte first: big-endian takes bytes in order,
            // little-endian from the last back, so bytes 01 02 give 0x0102 or 0x0201.
            int b = _bytes[_offset + (_littleEndian ? size - 1 - i : i)] & 0xff;
            value = value << 8 | b;
        }
        _offset += size;
        return value;
    }

    public boolean read_boolean()
    {
        return read_octet() != 0;
    }

    public char read_char()
    {
        return (char) (read_octet() & 0xff);
    }

    public char read_wchar()
    {
        throw new NO_IMPLEMENT("wchar is not part of GIOP 1.0");
    }

    public byte read_octet()
    {
        need(1, 1);
        return _bytes[_offset++];
    }

    public short read_short()
    {
        return (short) get(2);
    }

    public short read_ushort()
    {
        // Java has no unsigned short, so this returns the same bits as read_short; the unsigned
        // value is (x & 0xffff).
        return (short) get(2);
    }

    public int read_long()
    {
        return (int) get(4);
    }

    public int read_ulong()
    {
        return (int) get(4);
    }

    public long read_longlong()
    {
        return get(8);
    }

    public long read_ulonglong()
    {
        return get(8);
    }

    public float read_float()
    {
        return Float.intBitsToFloat(read_long());
    }

    public double read_double()
    {
        return Double.longBitsToDouble(read_longlong());
    }

    public String read_string()
    {
        int length = read_ulong();
        need(1, length);
        // The length counts the terminating zero, so "ab" arrives as 3 then 'a', 'b', 0; a length
        // of 0 or a last byte that is not zero is rejected.
        if (length < 1 || _bytes[_offset + length - 1] != 0)
            throw new MARSHAL("Bad string of length " + length);
        // One character per byte as ISO-8859-1, leaving out the terminating zero.
        String result = new String(_bytes, _offset, length - 1, StandardCharsets.ISO_8859_1);
        _offset += length;
        return result;
    }

    public String read_wstring()
    {
        throw new NO_IMPLEMENT("wstring is not part of GIOP 1.0");
    }

    public void read_boolean_array(boolean[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            value[offset + i] = read_boolean();
    }

    public void read_char_array(char[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            value[offset + i] = read_char();
    }

    public void read_wchar_array(char[] value, int offset, int length)
    {
        throw new NO_IMPLEMENT("wchar is not part of GIOP 1.0");
    }

    public void read_octet_array(byte[] value, int offset, int length)
    {
        // One bounds check and one bulk copy for the whole range, with no padding since octets
        // need none.
        need(1, length);
        System.arraycopy(_bytes, _offset, value, offset, length);
        _offset += length;
    }

    public void read_short_array(short[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            value[offset + i] = read_short();
    }

    public void read_ushort_array(short[] value, int offset, int length)
    {
        read_short_array(value, offset, length);
    }

    public void read_long_array(int[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            value[offset + i] = read_long();
    }

    public void read_ulong_array(int[] value, int offset, int length)
    {
        read_long_array(value, offset, length);
    }

    public void read_longlong_array(long[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            value[offset + i] = read_longlong();
    }

    public void read_ulonglong_array(long[] value, int offset, int length)
    {
        read_longlong_array(value, offset, length);
    }

    public void read_float_array(float[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            value[offset + i] = read_float();
    }

    public void read_double_array(double[] value, int offset, int length)
    {
        for (int i = 0; i < length; i++)
            value[offset + i] = read_double();
    }

    public org.omg.CORBA.Object read_Object()
    {
        throw new NO_IMPLEMENT();
    }

    public TypeCode read_TypeCode()
    {
        throw new NO_IMPLEMENT();
    }

    public Any read_any()
    {
        throw new NO_IMPLEMENT();
    }
}
