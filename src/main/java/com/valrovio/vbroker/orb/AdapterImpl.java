package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.portable.Skeleton;

/**
 * Common part of the object adapters: the listener on the adapter's endpoint and its skeletons by
 * object id.
 */
public abstract class AdapterImpl implements Adapter
{
    protected ORB _orb;
    protected ConnectionFactory.Listener _listener;
    private Hashtable _skeletons = new Hashtable();

    public void init(ORB orb, Properties props)
    {
        _orb = orb;
    }

    /**
     * The integer property name, or def when props or the property is missing.
     */
    public int getValue(Properties props, String name, int def)
    {
        String value = props == null ? null : props.getProperty(name);
        if (value == null)
            return def;
        try {
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e) {
            throw new OBJ_ADAPTER("Bad value for " + name + ": " + value);
        }
    }

    /**
     * Listens on the endpoint of the profile, through the connection factory of its protocol.
     */
    public void listen(TaggedProfile prof)
    {
        ProtocolManager.Protocol protocol = _orb.protocolManager().getProtocol(prof);
        if (protocol == null)
            throw new OBJ_ADAPTER("No protocol for profile tag " + prof.tag);
        _listener = protocol.connectionFactory().listen(prof);
    }

    public void activate(ObjectId key, Skeleton skeleton)
    {
        _skeletons.put(key, skeleton);
    }

    public Skeleton getSkeleton(ObjectId key)
    {
        return (Skeleton) _skeletons.get(key);
    }
}
