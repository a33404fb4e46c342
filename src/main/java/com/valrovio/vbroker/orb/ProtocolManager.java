package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Hashtable;

/**
 * Knows the profile kinds the ORB speaks, by profile tag, and finds the protocol that serves a
 * profile. The IIOP profile (tag 0) is always there; services add components to it.
 */
public class ProtocolManager
{
    /**
     * How one kind of endpoint is reached: connections, stubs, server side and object keys.
     */
    public interface Protocol
    {
        ConnectionFactory connectionFactory();

        Delegate createStubDelegate(org.omg.CORBA.Object stub, IOR ior);

        ProtocolAdapter createProtocolAdapter(Adapter adapter);

        GiopConnectionFactory giopConnectionFactory();

        byte[] objectKey(TaggedProfile prof);
    }

    /**
     * One kind of profile. A component added for a tag claims the profiles carrying that tag.
     */
    public interface Profile
    {
        void addComponent(int tag, Component component);

        Protocol getProtocol(TaggedProfile prof);

        public interface Component
        {
            boolean supports(int id);

            Protocol getProtocol(TaggedProfile comp);

            String prettyPrint(TaggedComponent comp);
        }
    }

    private Hashtable _profiles = new Hashtable();

    ProtocolManager(ORB orb)
    {
        _profiles.put(Integer.valueOf(0), new IiopProtocolImpl(orb));
    }

    /**
     * The profile kind with the given tag, or null.
     */
    public Profile profile(int tag)
    {
        return (Profile) _profiles.get(Integer.valueOf(tag));
    }

    /**
     * The protocol serving the profile, or null when no profile kind has its tag.
     */
    public Protocol getProtocol(TaggedProfile prof)
    {
        Profile profile = profile(prof.tag);
        return profile == null ? null : profile.getProtocol(prof);
    }
}
