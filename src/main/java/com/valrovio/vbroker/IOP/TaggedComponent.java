package com.valrovio.vbroker.IOP;

/**
 * One component of an IIOP 1.1 profile: its tag and the encapsulated component body.
 */
public final class TaggedComponent
{
    public int tag;
    public byte[] component_data;

    public TaggedComponent()
    {
    }

    public TaggedComponent(int tag, byte[] component_data)
    {
        this.tag = tag;
        this.component_data = component_data;
    }
}
