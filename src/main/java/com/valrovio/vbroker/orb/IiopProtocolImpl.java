/*
 * Decodes and encodes IIOP profile bodies and picks the protocol for a profile. getProtocol
 * decodes the body and hands off to a registered component when one of the body's component tags
 * matches. Otherwise this object serves, with its TCP connection factory and its own
 * GiopConnectionFactory.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;

/**
 * The IIOP profile (tag 0) and its plain TCP protocol. A profile body is an encapsulation: a
 * byte-order boolean, then the body.
 */
public class IiopProtocolImpl implements ProtocolManager.Profile, IiopProtocol
{
    private ORB _orb;
    /**
     * Filled by addComponent and keyed by tag; a later registration for the same tag replaces the
     * earlier one.
     */
    private Hashtable _components = new Hashtable();
    private SocketConnectionFactory _factory;
    private GiopConnectionFactory _giopFactory;

    IiopProtocolImpl(ORB orb)
    {
        _orb = orb;
        _factory = new TcpConnectionFactory(orb, this);
        _giopFactory = new GiopConnectionFactory(orb);
    }

    public void addComponent(int tag, ProtocolManager.Profile.Component component)
    {
        _components.put(Integer.valueOf(tag), component);
    }

    /**
     * The protocol of the first component that claims one of the profile's tags, else plain IIOP.
     */
    public ProtocolManager.Protocol getProtocol(TaggedProfile prof)
    {
        ProfileBody body = profileBody(prof);
        // Components are tried in the order the profile lists them, so the first match wins even
        // if a later tag is also registered.
        for (int i = 0; i < body.components.length; i++) {
            int tag = body.components[i].tag;
            ProtocolManager.Profile.Component component =
                (ProtocolManager.Profile.Component) _components.get(Integer.valueOf(tag));
            if (component != null && component.supports(tag))
                return component.getProtocol(prof);
        }
        return this;
    }

    public ConnectionFactory connectionFactory()
    {
        return _factory;
    }

    public Delegate createStubDelegate(org.omg.CORBA.Object stub, IOR ior)
    {
        return new StubDelegate(_orb, ior);
    }

    public ProtocolAdapter createProtocolAdapter(Adapter adapter)
    {
        return new ProtocolAdapter(_orb, adapter);
    }

    public GiopConnectionFactory giopConnectionFactory()
    {
        return _giopFactory;
    }

    public byte[] objectKey(TaggedProfile prof)
    {
        return profileBody(prof).object_key;
    }

    public int port(ProfileBody prof)
    {
        // The body holds the port as a signed short; masking gives 0..65535, so a stored -25536
        // reads as 40000.
        return prof.port & 0xffff;
    }

    public ProfileBody profileBody(TaggedProfile prof)
    {
        if (prof.tag != 0)
            throw new BAD_PARAM("Not an IIOP profile, tag " + prof.tag);
        try {
            GiopInputStream in = _orb.newGiopInputStream(prof.profile_data);
            // The first octet is the byte-order flag, and a single octet reads the same in either
            // order, so it can be read before the order is set. Alignment counts from the flag at
            // the start of profile_data.
            in.byteOrder(in.read_boolean());
            return ProfileBodyHelper.read(in);
        }
        catch (MARSHAL m) {
            throw new BAD_PARAM("Bad IIOP profile: " + m.getMessage());
        }
    }

    public TaggedProfile taggedProfile(ProfileBody body)
    {
        GiopOutputStream out = _orb.newGiopOutputStream();
        out.write_boolean(false);
        ProfileBodyHelper.write(out, body);
        // The body is written big-endian behind a false flag; toByteArray gives an array of
        // exactly the written length.
        return new TaggedProfile(0, out.toByteArray());
    }
}
