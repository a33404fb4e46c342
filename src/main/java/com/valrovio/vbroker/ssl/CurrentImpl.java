/*
 * Reports SSL session details (protocol version, negotiated cipher and peer certificate chain) for
 * the connection behind a CORBA object reference. Each public query first calls socket() to reach
 * the SSL socket. On the server side, socket() takes the connection from the current thread's
 * server state. On the client side, it takes the connection from the object's stub delegate. Each
 * query then reads its answer from the socket or from the socket's SSLConnection.
 */
package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.orb.BaseSocket;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;
import com.valrovio.vbroker.orb.ServerThreadInfo;
import com.valrovio.vbroker.orb.StubDelegate;
import com.valrovio.vbroker.orb.TcpConnection;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.portable.ObjectImpl;

class CurrentImpl extends PseudoObject implements Current
{

  private ORB _orb;

  CurrentImpl(ORB orb)
  {
    _orb = orb;
  }

  public ProtocolVersion getProtocolVersion(org.omg.CORBA.Object obj)
  {
    SSLSocket sock = socket(obj);
    SSLConnection conn = sock.connection();

    return conn.getProtocolVersion();
  }

  public short getNegotiatedCipher(org.omg.CORBA.Object obj)
  {
    SSLSocket sock = socket(obj);
    SSLConnection conn = sock.connection();

    return conn.getNegotiatedCipher();
  }

  public X509CertificateChain getPeerCertificateChain(org.omg.CORBA.Object obj)
  {
    SSLSocket sock = socket(obj);

    return sock.getPeerCertificateChain();
  }

  /**
   * Any failure becomes a CORBA system exception: a null object raises BAD_PARAM, a missing
   * connection raises INITIALIZE, and a non-SSL socket raises BAD_OPERATION.
   */
  private SSLSocket socket(org.omg.CORBA.Object obj)
  {
    if (obj == null)
      throw new BAD_PARAM("");

    Connection conn;
    // A DynamicImplementation or a local ObjectImpl is treated as a servant being called, so the
    // connection has to come from the thread serving the request.
    if (obj instanceof DynamicImplementation
        || (obj instanceof ObjectImpl && ((ObjectImpl)obj)._is_local()))
    {
      // We're in the server

      com.valrovio.vbroker.orb.ThreadLocal tls = _orb.getThreadLocalObject("com.valrovio.vbroker.orb.ServerThreadInfo");
      // The thread-local entry is present only on threads dispatching a request, so other threads
      // are rejected here.
      if (tls == null)
        throw new BAD_OPERATION("Current only valid within server thread");

      if (!(tls instanceof ServerThreadInfo))
        throw new INTERNAL("Bad thread local object "+tls);

      ServerThreadInfo ti = (ServerThreadInfo)tls;
      conn = ti.connection;
    }
    else
    {
      // Client side: use the stub's connection, forcing one if needed
      conn = ((StubDelegate)_orb.getDelegate(obj)).connection(obj);

      // A stub that has not talked to its target yet has no connection, so _non_existent() makes a
      // remote call to open one before the lookup is retried.
      if (conn == null)
      {
        obj._non_existent();

        conn = ((StubDelegate)_orb.getDelegate(obj)).connection(obj);
      }
    }
    
    if (conn == null)
      throw new INITIALIZE("The connection has not been established yet");

    // Only a TcpConnection exposes the socket needed below.
    if (!(conn instanceof TcpConnection))
      throw new INTERNAL("Bad connection: "+conn);

    BaseSocket socket = ((TcpConnection)conn).socket();
    if (!(socket instanceof SSLSocket))
      throw new BAD_OPERATION("Current only valid in an SSL Connection");

    return (SSLSocket)socket;
  }

}
