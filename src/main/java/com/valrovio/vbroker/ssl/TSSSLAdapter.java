package com.valrovio.vbroker.ssl;

/**
 * The SSL adapter Init registers as "SSLTSession", for servers that serve each connection (session)
 * on a thread of its own. Threads are the ORB's dispatcher's concern; profiles, listening and
 * skeletons are SSLAdapter's.
 */
public class TSSSLAdapter extends SSLAdapter
{
}
