package com.valrovio.vbroker.orb;

/**
 * An object of which each thread has its own, found through ORB.getThreadLocalObject.
 */
public interface ThreadLocal
{
}
