package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

/**
 * A protocol whose endpoints are IIOP profiles: it turns tagged profiles into profile bodies and
 * back, and tells the port a body is reached on.
 */
public interface IiopProtocol extends ProtocolManager.Protocol
{
    int port(ProfileBody prof);

    ProfileBody profileBody(TaggedProfile prof);

    TaggedProfile taggedProfile(ProfileBody body);
}
