/*
 * Creates client-side SSL connections and server-side SSLListeners for the ORB. connect packs the
 * protocol, a socket object made by the ORB and this factory into an argument array, has the ORB
 * build the connection, and then connects it to the endpoint. Endpoints are keyed by TcpEndpoint,
 * which reduces a profile to the host and port that the constructor's protocol resolves.
 */
package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.SmartTcpListener;
import com.valrovio.vbroker.orb.SocketConnectionFactory;
import com.valrovio.vbroker.orb.TcpConnection;

public class SSLConnectionFactory implements SocketConnectionFactory
{
  private ORB          _orb;  
  /**
   * When built by SSLComponent this is that component, so port lookups here resolve to the SSL
   * component's port.
   */
  IiopProtocol         _protocol;
  
  SSLConnectionFactory(ORB orb, IiopProtocol protocol)
  {
    _orb      = orb;
    _protocol = protocol;
  }

  public Object hashEndpoint(TaggedProfile endpoint) 
  {
    return new TcpEndpoint(endpoint);
  }

  public Connection connect(TaggedProfile endpoint) 
  {

    if(_orb.debug ) 
    {
      ProfileBody prf = _protocol.profileBody(endpoint);
      _orb.println("SSLConnectionFactory trying to connect to "
              + prf.host + ":" + _protocol.port(prf));
    }

    // The argument layout (protocol, socket, factory) matches the one SSLListener.accept builds.
    Object[] socketArgs = new Object[3];
    
    socketArgs[0] = _protocol;
    
    socketArgs[1] = _orb.create(_orb.proxy() ? 
           20 : 38, new Boolean(true));
                                      
    socketArgs[2] = this;
    
    TcpConnection conn = (TcpConnection)_orb.create(27,
                                                    socketArgs);            
    conn.connect(endpoint);
    return conn;
  }

  /**
   * Same as connect(endpoint), except that the local host and port are passed on to the
   * connection's connect.
   */
  public Connection connect(String localhost, int localport, TaggedProfile endpoint)
  {
    
    if(_orb.debug)
    {
      ProfileBody prf = _protocol.profileBody(endpoint);
      _orb.println("TcpConnectionFactory trying to connect to " + prf.host
              + ":" + _protocol.port(prf) + " from " + localhost + ":" + localport);
    }
    
    Object[] socketArgs = new Object[3];
    
    socketArgs[0] = _protocol;
    
    socketArgs[1] = _orb.create(_orb.proxy() ?
           20 : 38, new Boolean(true));
                                      
    socketArgs[2] = this;
    
    TcpConnection conn = (TcpConnection)_orb.create(27,
                                                    socketArgs);
     
    conn.connect(localhost,localport, endpoint);
    return conn;
  }
  
  public ConnectionFactory.Listener listen(TaggedProfile endpoint) 
  { 
    Object[] socketArgs = new Object[2];  

    socketArgs[0] = this;
    socketArgs[1] = endpoint;
    
    // The listener receives this factory and the endpoint through the argument array given to
    // init.
    SmartTcpListener lis = new SSLListener();
    lis.init(_orb, socketArgs);
    
    return lis;
  }
  
  /**
   * Profiles with the same host and resolved port compare equal even when their object keys
   * differ; the hash is the host string's hash plus the port.
   */
  class TcpEndpoint
  {
    private String _host;
    private int _port;

    public TcpEndpoint(TaggedProfile prof)
    {
      ProfileBody pr = _protocol.profileBody(prof);
      _host = pr.host;
      _port = _protocol.port(pr);
    }
    
    public int hashCode()
    {
      return _host.hashCode() + _port;
    }

    public boolean equals(Object obj)
    {
      if( !(obj instanceof TcpEndpoint) )
        return false;

      TcpEndpoint other = (TcpEndpoint)obj;
      return _port == other._port && _host.equals(other._host);
    }

    public String toString()
    {
      return _host + ":" + _port;
    }
  }
}
