/*
 * Accepts incoming SSL connections: each accept takes a socket through an ORB-created socket
 * object, then has the ORB build a connection from the protocol, that socket and the factory, in
 * the argument layout SSLConnectionFactory.connect uses.
 */
package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.orb.BaseSocket;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.SmartTcpListener;

public class SSLListener extends SmartTcpListener
{

  public Connection accept()
  {
    BaseSocket socket = (BaseSocket)_orb.create(38); 
    socket.doAccept(_serverSocket);
    
    Object[] connArgs = new Object[3];
    
    connArgs[0] = _protocol;
    connArgs[1] = socket;
    connArgs[2] = _factory;
    
    return (Connection)_orb.create(27,connArgs);
  }
  
}
