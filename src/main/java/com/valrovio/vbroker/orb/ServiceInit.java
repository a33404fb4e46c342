package com.valrovio.vbroker.orb;

import java.util.Properties;

/**
 * A service the ORB loads at start (its package's Init class); it answers for the initial
 * references it lists.
 */
public abstract class ServiceInit
{
    public abstract void init(org.omg.CORBA.ORB orb, Properties props);

    public abstract String[] list_services();

    public abstract org.omg.CORBA.Object resolve(String service_name);
}
