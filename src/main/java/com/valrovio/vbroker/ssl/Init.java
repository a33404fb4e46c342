/*
 * Plugs SSL into the ORB and answers lookups for its two services. init() must run first, because
 * list_services() and resolve() both read the ORB it stores. On a non-proxy ORB, init() builds the
 * certificate manager and registers two SSL adapter factories. On any ORB, it attaches an SSL
 * component to profile 0. A proxy ORB lists no services and resolves none.
 */
package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

public class Init extends ServiceInit
{
  private static String[] _serviceNames = {
    "SSLCurrent",
    "SSLCertificateManager",
  };

  private static String[] _emptyNames = {};

  /**
   * Set only by init(); the other methods assume it is non-null.
   */
  private ORB _orb;
  /**
   * Created in init() only for non-proxy ORBs, and shared by every resolve of the certificate
   * manager service.
   */
  private CertificateManager _certificateManager;
  
  private final static String _evalStampString = "";
  private final static int _evalStampStringLength = _evalStampString.length();

  public void init(org.omg.CORBA.ORB orb, Properties props)
  {
    _orb = (ORB)orb;	

    // Do server side init
    if (!_orb.proxy())
    {
      _certificateManager = new CertificateManagerImpl(_orb.getBoolean(""));

      _orb.adapterManager().addAdapterFactory("", new TPSSLAdapter());
      _orb.adapterManager().addAdapterFactory("SSLTSession", new TSSSLAdapter());
    }

    // Add the SSL component (tag 20) to the profile
    _orb.protocolManager().profile(0).addComponent(20,
                                                   new SSLComponent(_orb,
                                                                    props));
  }

  public String[] list_services()
  {
    if (_orb.proxy())
      return _emptyNames;
    else
      return _serviceNames;
  }

  public org.omg.CORBA.Object resolve(String service_name)
  {
    if (_orb.proxy())
      return null;

    // Each SSLCurrent lookup returns a new CurrentImpl, while every certificate manager lookup
    // returns the same instance; any other name gives null.
    if (service_name.equals(_serviceNames[0]))
      return new CurrentImpl(_orb);
    else if (service_name.equals(_serviceNames[1]))
      return _certificateManager;
    else
      return null;
  }

}
