package com.valrovio.vbroker.orb;

import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.OBJ_ADAPTER;

/**
 * The kinds of object adapter services register, by name.
 */
public class AdapterManager
{
    private ORB _orb;
    private Hashtable _factories = new Hashtable();

    AdapterManager(ORB orb)
    {
        _orb = orb;
    }

    public void addAdapterFactory(String name, Adapter factory)
    {
        _factories.put(name, factory);
    }

    /**
     * Starts the adapter registered under name with the given properties.
     */
    public Adapter createAdapter(String name, Properties props)
    {
        Adapter adapter = (Adapter) _factories.get(name);
        if (adapter == null)
            throw new OBJ_ADAPTER("No adapter named '" + name + "'");
        adapter.init(_orb, props);
        return adapter;
    }
}
