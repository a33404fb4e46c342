package com.valrovio.vbroker.ssl;

/**
 * The SSL adapter Init registers for servers whose requests a pool of threads serves. Threads are
 * the ORB's dispatcher's concern; profiles, listening and skeletons are SSLAdapter's.
 */
public class TPSSLAdapter extends SSLAdapter
{
}
