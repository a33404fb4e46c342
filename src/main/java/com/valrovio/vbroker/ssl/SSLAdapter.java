/*
 * Sets up a server-side object adapter that advertises an IIOP 1.1 profile carrying a single SSL
 * tagged component (tag 20) with the SSL port. init encodes the component and the profile, uses
 * the encoded profile to find the IIOP protocol and start listening, and then rewrites host, port
 * and component from the listener's real endpoint or the configured proxy. profile stamps each
 * object key into that shared profile, and getSkeleton routes an incoming profile to this adapter
 * only when its host and port match.
 */
package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.AdapterImpl;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.ProtocolManager;

import java.util.Properties;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.portable.Skeleton;

public abstract class SSLAdapter extends AdapterImpl
{
  protected IiopProtocol            _protocol;
  protected ProfileBody             _serverProfile;
  
  public void init(ORB orb, Properties props)
  {
    super.init(orb, props);

    Version version = new Version((byte)1, (byte)1);

    int port          = getValue(props, "OAsslPort", 0);
    String host       = (props != null) 
                        ? props.getProperty("OAipAddr") 
                        : null;
    if (host == null)
      host = "";
    
    int  proxyPort    = getValue(props, "OAproxyPort", 0);
    String proxyHost  = (props != null) 
                        ? props.getProperty("OAproxyIPaddr") 
                        : null;

    ComponentBody compb = new ComponentBody(
                                    EstablishTrustInTarget.value, 
                                    (short)0,
                                    (short)port);

    // Encoded as an encapsulation, a false boolean for big-endian order followed by the body,
    // which is the layout SSLComponent.port decodes with read_boolean.
    GiopOutputStream out = _orb.newGiopOutputStream();
    out.byteOrder(false /* big end */);
    out.write_boolean(false);  
    ComponentBodyHelper.write(out,compb);

    // tag of the SSL component
    TaggedComponent comp = new TaggedComponent(
                                    20,
                                    out.toByteArray());

    TaggedComponent[] comps = new TaggedComponent[1];
    comps[0] = comp;

    _serverProfile = new ProfileBody(version,
                                     host,
                                     (short)port,
                                     new byte[0],
                                     comps);

    // Reuses the same stream from the start to encode the profile itself.
    out.offset(0);
    out.byteOrder(false /* big end */);
    out.write_boolean(false);
    ProfileBodyHelper.write(out,_serverProfile);

    byte[] bytes = out.toByteArray();
    // tag 0 is the IIOP profile
    TaggedProfile prof = new TaggedProfile(0, bytes);
    ProtocolManager.Protocol protocol = _orb.protocolManager().getProtocol(prof);

    if(protocol instanceof IiopProtocol)
      _protocol = (IiopProtocol)protocol;
    else 
      throw new OBJ_ADAPTER("No IIOP Protocol Support Installed.");

    // The first encoding used the configured port, possibly 0, so once listening has started,
    // host, port and component are all replaced below.
    listen(prof);
    ProfileBody listenProf = _protocol.profileBody(_listener.listenEndpoint());

    // need to add to the component now
    // the actual listen endpoint for this server

    _serverProfile.port  = proxyPort == 0 ? listenProf.port : (short)proxyPort;
    _serverProfile.host  = proxyHost == null ? listenProf.host : proxyHost;

    // The component is re-encoded so that its port matches the profile's. Example: with OAsslPort
    // unset (0), no proxy and a listener endpoint on port 40123, both advertise 40123; with
    // OAproxyPort 9000, both advertise 9000.
    compb.port       = _serverProfile.port;

    GiopOutputStream out2 = _orb.newGiopOutputStream();
    out2.byteOrder(false /* big end */);
    out2.write_boolean(false);  
    ComponentBodyHelper.write(out2,compb);

    _serverProfile.components[0].component_data = out2.toByteArray();
  }

  public TaggedProfile profile(ObjectId key) 
  {
    // Locks the shared profile because object_key is overwritten before encoding; two unlocked
    // calls could each encode the other's key.
    synchronized (_serverProfile) 
    {
      _serverProfile.object_key = key.bytes();
      return _protocol.taggedProfile(_serverProfile);
    }
  }

  public Skeleton getSkeleton(TaggedProfile prof)
  {
    ProfileBody cProf = null;

    try
    {
      cProf = _protocol.profileBody(prof);
    }
    catch (BAD_PARAM e)
    {
      return null;
    }

    // Compared against the advertised values, so with a proxy configured only profiles naming the
    // proxy host and port are accepted.
    if(cProf.host.equals(_serverProfile.host)
       && cProf.port == _serverProfile.port)
      return getSkeleton(_orb.toObjectId(cProf.object_key));

    return null;
  }

}
