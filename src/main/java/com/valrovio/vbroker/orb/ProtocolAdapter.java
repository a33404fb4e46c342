package com.valrovio.vbroker.orb;

/**
 * The server side of a protocol for one object adapter.
 */
public class ProtocolAdapter
{
    private ORB _orb;
    private Adapter _adapter;

    public ProtocolAdapter(ORB orb, Adapter adapter)
    {
        _orb = orb;
        _adapter = adapter;
    }

    public Adapter adapter()
    {
        return _adapter;
    }
}
