/*
 * Renders a byte array as hex dump text, which ObjectId.toString uses to print keys; an empty
 * array gives an empty string.
 */
package com.valrovio.vbroker.orb;

/**
 * Prints bytes as a hex dump: 16 bytes a line, with their printable characters.
 */
public class OctetSequence
{
    private byte[] _bytes;

    public OctetSequence(byte[] bytes)
    {
        _bytes = bytes;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        for (int row = 0; row < _bytes.length; row += 16) {
            StringBuffer text = new StringBuffer();
            // A short last row is padded with three spaces for each missing byte so its character
            // column lines up; e.g. 20 bytes give rows "0000:" and "0010:", the second with 4
            // bytes and 12 pads.
            buf.append(row == 0 ? "" : "\n").append(String.format("%04x:", row));
            for (int i = row; i < row + 16; i++) {
                if (i < _bytes.length) {
                    int b = _bytes[i] & 0xff;
                    buf.append(String.format(" %02x", b));
                    text.append(b >= 0x20 && b < 0x7f ? (char) b : '.');
                }
                else
                    buf.append("   ");
            }
            buf.append("  ").append(text);
        }
        return buf.toString();
    }
}
