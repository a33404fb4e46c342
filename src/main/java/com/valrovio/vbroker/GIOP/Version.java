package com.valrovio.vbroker.GIOP;

/**
 * A GIOP or IIOP version: two octets, major then minor.
 */
public final class Version
{
    public byte major;
    public byte minor;

    public Version()
    {
    }

    public Version(byte major, byte minor)
    {
        this.major = major;
        this.minor = minor;
    }

    public String toString()
    {
        return major + "." + minor;
    }
}
