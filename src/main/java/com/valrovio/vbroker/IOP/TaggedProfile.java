package com.valrovio.vbroker.IOP;

/**
 * One profile of an IOR: its protocol tag (0 for IIOP) and the encapsulated profile body.
 */
public final class TaggedProfile
{
    public int tag;
    public byte[] profile_data;

    public TaggedProfile()
    {
    }

    public TaggedProfile(int tag, byte[] profile_data)
    {
        this.tag = tag;
        this.profile_data = profile_data;
    }
}
