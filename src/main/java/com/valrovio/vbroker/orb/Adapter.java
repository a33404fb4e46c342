package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Properties;

import org.omg.CORBA.portable.Skeleton;

/**
 * An object adapter: it publishes profiles for its objects and finds their skeletons.
 */
public interface Adapter
{
    void init(ORB orb, Properties props);

    TaggedProfile profile(ObjectId key);

    Skeleton getSkeleton(TaggedProfile prof);

    Skeleton getSkeleton(ObjectId key);
}
