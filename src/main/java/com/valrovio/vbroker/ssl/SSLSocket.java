package com.valrovio.vbroker.ssl;

import com.valrovio.vbroker.orb.BaseSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;

/**
 * A socket that speaks SSL (ORB object code 38): the client side when its first parameter is
 * true, else the server side. Once connect or doAccept has made the TCP connection, the handshake
 * runs on a duplicate of the certificate manager's connection, and the streams read and write
 * through that duplicate.
 */
public class SSLSocket extends BaseSocket
{
  private SSLConnection _connection;

  public void connect(String host, int port, String localHost, int localPort)
  {
    super.connect(host, port, localHost, localPort);
    handshake();
  }

  public void doAccept(ServerSocket serverSocket)
  {
    super.doAccept(serverSocket);
    handshake();
  }

  /**
   * A failed handshake closes the socket and raises COMM_FAILURE.
   */
  private void handshake()
  {
    CertificateManagerImpl manager;
    try {
      manager = (CertificateManagerImpl)_orb.resolve_initial_references("SSLCertificateManager");
    } catch (InvalidName e) {
      throw new INITIALIZE("SSL service not initialized");
    }
    _connection = manager.connection().duplicate();
    _connection.setProtocolSide(_client ? ProtocolSide.ClientSide : ProtocolSide.ServerSide);
    _connection.setRequestClientCert(!_client && manager.getRequestClientCertificate());
    _connection.setSocket(_socket);
    try {
      _connection.handshake();
    } catch (IOException e) {
      close();
      throw new COMM_FAILURE("SSL handshake failed: " + e);
    }
  }

  SSLConnection connection()
  {
    return _connection;
  }

  X509CertificateChain getPeerCertificateChain()
  {
    return new X509CertificateChain(_connection);
  }

  /**
   * Reads return only once the whole range is there. available counts the bytes waiting on the
   * socket and those the connection holds, decrypted or not.
   */
  public InputStream getInputStream() throws IOException
  {
    final InputStream raw = super.getInputStream();
    return new InputStream()
    {
      public int read() throws IOException
      {
        byte[] b = new byte[1];
        _connection.read(b, 0, 1);
        return b[0] & 0xFF;
      }

      public int read(byte[] b, int offset, int length) throws IOException
      {
        _connection.read(b, offset, length);
        return length;
      }

      public int available() throws IOException
      {
        return raw.available() + (_connection instanceof JriConnection
                                  ? ((JriConnection)_connection).available() : 0);
      }
    };
  }

  public OutputStream getOutputStream() throws IOException
  {
    return new OutputStream()
    {
      public void write(int b) throws IOException
      {
        _connection.write(new byte[] { (byte)b }, 0, 1);
      }

      public void write(byte[] b, int offset, int length) throws IOException
      {
        _connection.write(b, offset, length);
      }
    };
  }
}
