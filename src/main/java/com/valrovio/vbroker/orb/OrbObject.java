package com.valrovio.vbroker.orb;

/**
 * An object that ORB.create builds by its code and then initializes with the given parameters.
 */
public interface OrbObject
{
    void init(ORB orb, Object[] params);
}
