package com.valrovio.vbroker.IOP;

/**
 * An interoperable object reference: the object's repository id and the profiles that reach it.
 */
public final class IOR
{
    public String type_id;
    public TaggedProfile[] profiles;

    public IOR()
    {
    }

    public IOR(String type_id, TaggedProfile[] profiles)
    {
        this.type_id = type_id;
        this.profiles = profiles;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("IOR[type_id=" + type_id + ",profiles=");
        for (int i = 0; i < profiles.length; i++)
            buf.append(i == 0 ? "" : ",").append("tag ").append(profiles[i].tag);
        return buf.append("]").toString();
    }
}
