/*
 * Plugs SSL into the ORB as the handler for tagged component 20, while passing almost every
 * protocol duty to the IIOP protocol registered under profile tag 0. Its own additions are an
 * SSLConnectionFactory, built with this object as its protocol, and a port lookup that prefers the
 * SSL component's port. Connections made through that factory therefore target the SSL port rather
 * than the plain IIOP one.
 */
package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.Delegate;
import com.valrovio.vbroker.orb.GiopConnectionFactory;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ProtocolAdapter;
import com.valrovio.vbroker.orb.ProtocolManager;

import java.util.Properties;

import org.omg.CORBA.INITIALIZE;

public class SSLComponent 
  implements ProtocolManager.Profile.Component, IiopProtocol
{
  private IiopProtocol            _protocol;
  private ORB                     _orb;
  private ConnectionFactory       _factory;

  /**
   * Fails with INITIALIZE unless an IIOP protocol is already registered under tag 0.
   */
  SSLComponent(ORB orb, Properties props)
  {
    _orb = orb;
    
    // tag 0 is the IIOP profile
    ProtocolManager.Profile prot = _orb.protocolManager().profile(0);
    if (prot instanceof IiopProtocol)
      _protocol = (IiopProtocol)prot;
    else
      throw new INITIALIZE("Could not initialize SSL, no IIOP Protocol " +
                            "support found");
    
    _factory = new SSLConnectionFactory(_orb, this);
  }

  public boolean supports(int id)
  {
   if(id != 20)
     return false;

   return true;
  }

  /**
   * Claims any profile handed to it, returning itself whatever the contents.
   */
  public ProtocolManager.Protocol getProtocol(TaggedProfile comp)
  {
    return this;
  }

  public String prettyPrint(TaggedComponent comp)
  {
    if(comp.tag == 20)
      return "SSL component : port = " + port(comp);

    return "unknown component";
  }
  
  public ConnectionFactory connectionFactory() 
  { 
    return _factory;
  }

  public Delegate createStubDelegate(org.omg.CORBA.Object stub, IOR ior)
  {
    return _protocol.createStubDelegate(stub, ior);
  }

  public ProtocolAdapter createProtocolAdapter(Adapter adapter)
  {
    return _protocol.createProtocolAdapter(adapter);
  }

  public GiopConnectionFactory giopConnectionFactory()
  {
    return _protocol.giopConnectionFactory();
  }

  public byte[] objectKey(TaggedProfile prof)
  {
    return _protocol.objectKey(prof);
  }
  
  /**
   * Returns the port from the first tag-20 component, and falls back to the IIOP port when there
   * is no such component or components is null.
   */
  public int port(ProfileBody prof)
  {
    if(prof.components != null)
    {
      for(int i=0;i<prof.components.length;i++)
      {
        if(prof.components[i].tag == 20)
          return port(prof.components[i]);
      }
    }

    return _protocol.port(prof);
  }

  private int port(TaggedComponent comp)
  {
    GiopInputStream in = _orb.newGiopInputStream(comp.component_data);
    in.byteOrder(in.read_boolean());
    ComponentBody cmp =  ComponentBodyHelper.read(in); 
    int p = cmp.port;
    // The port is read as a signed short, so ports above 32767 arrive negative; for example, 40000
    // is read as -25536, and adding 65536 gives back 40000.
    if(p < 0) p = p + 65536;
    return p;
  }

  public ProfileBody profileBody(TaggedProfile prof) 
  { 
    return _protocol.profileBody(prof); 
  }

  public TaggedProfile taggedProfile(ProfileBody body)
  {     
    return _protocol.taggedProfile(body);
  }
}
