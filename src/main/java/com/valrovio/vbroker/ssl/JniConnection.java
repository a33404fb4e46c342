/*
 * Wraps a native SSL context, held as an int handle, behind the SSLConnection interface.
 * Configuration and query methods forward the handle to static native methods, mostly under this
 * object's lock. handshake(), read() and write() move bytes between the native layer and the
 * socket streams through two SSLDataBuffer objects. The native side fills _writeBuffer, which
 * writeToSocket() drains, and sets _readBuffer.requestSize, which readFromSocket() satisfies.
 * setSocket() must be called before any I/O. After an IOException escapes handshake(), read() or
 * write(), connectionAlive is false and later I/O on this object is refused.
 */
package com.valrovio.vbroker.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;

class JniConnection implements SSLConnection
{
  /**
   * Native handle passed to every per-connection native call; it is created or adopted in a
   * constructor and released in finalize().
   */
  private int _context;
  /**
   * Passed unexamined to nativeHandshake; it stays null unless setCheckCertificateChainCallback is
   * called.
   */
  private Object _checkCertificateChainCallback;
  private SSLDataBuffer _readBuffer  = new SSLDataBuffer();
  private SSLDataBuffer _writeBuffer = new SSLDataBuffer();

  private InputStream _input;
  private OutputStream _output;

  /**
   * Package-visible and cleared on I/O failure; it is checked before each handshake, read pass and
   * write.
   */
  boolean connectionAlive = true;

  /**
   * Lets only one reader at a time drive nativeRead and the socket; the object lock is held just
   * around each native call, so writes can run between read steps.
   */
  private Object _readLock = new Object();

  /**
   * A load failure is only printed, so the class still loads and the first native call throws
   * UnsatisfiedLinkError instead.
   */
  static
  {
    try
    {
      System.loadLibrary("");
    }
    catch (UnsatisfiedLinkError ule)
    {
      ule.printStackTrace();
    }
  }

  JniConnection()
  {
    _context = nativeNewContext();
  }

  /**
   * Adopts an existing native handle; duplicate() uses this for the copied context.
   */
  JniConnection(int context)
  {
    _context = context;
  }

  /**
   * Frees the native context when the wrapper is garbage-collected.
   */
  public void finalize()
  {
    nativeDeleteContext(_context);
  }
  
  private static native int nativeNewContext();
  private static native void nativeDeleteContext(int context);

  public void setSocket(Socket socket)
  {
    try
    {
      // Stream setup failures are rethrown as the unchecked COMM_FAILURE.
      _input = socket.getInputStream();
      _output = socket.getOutputStream();
    }
    catch (Exception e)
    {
      throw new COMM_FAILURE(e.toString());
    }
  }

  public synchronized SSLConnection duplicate()
  {
    // Wraps a native copy of this context in a new JniConnection that owns it.
    return new JniConnection(nativeDuplicate(_context));
  }
  private static native int nativeDuplicate(int context);

  public void setCheckCertificateChainCallback(Object ccc)
  {
    _checkCertificateChainCallback = ccc;
  }

  public synchronized void setProtocolSide(int side)
  {
    nativeSetProtocolSide(_context, side);
  }
  private static native void nativeSetProtocolSide(int context, int side);

  public synchronized void setProtocolVersion(SetProtocolVersion spv)
  {
    // Map the IDL value to the native library's version code
    switch (spv.value())
    {
      case SetProtocolVersion._Version_Undetermined:
        nativeSetProtocolVersion(_context, 0);
        break;

      case SetProtocolVersion._Version_30_With_20_Hello:
        nativeSetProtocolVersion(_context, 100);
        break;

      case SetProtocolVersion._Version_20:
        nativeSetProtocolVersion(_context, 2);
        break;

      case SetProtocolVersion._Version_30:
        nativeSetProtocolVersion(_context, 101);
        break;

      default:
        throw new INTERNAL("Invalid protocol version: "+spv);
    }
  }
  private static native void nativeSetProtocolVersion(int context, int version);

  public synchronized void setKey(boolean generateRsa, byte[] dns, String pwd)
  {
    nativeSetPrivateKey(_context, generateRsa, dns, pwd);
  }
  private static native void nativeSetPrivateKey(int context,
                                                 boolean generateRsa,
                                                 byte[] certChain,
                                                 String pwd);


  public synchronized void setRequestClientCert(boolean onOff)
  {
    nativeSetRequestClientCert(_context, onOff);
  }
  private static native void nativeSetRequestClientCert(int context, boolean onOff);

  public synchronized void addCertificate(byte[] cert,
                                          boolean trusted,
                                          boolean count)
  {
    nativeAddCertificate(_context, cert, trusted, count);
  }
  private static native void nativeAddCertificate(int context,
                                                  byte [] cert,
                                                  boolean trusted,
                                                  boolean countInList);

  public synchronized void addTrustedCertificate(byte[] cert,int flags)
  {
    nativeAddTrustedCertificate(_context, cert, flags);
  }
  private static native void nativeAddTrustedCertificate(int context,
                                                         byte[] cert,
                                                         int flags);

  public synchronized void addDistinguishedName(byte[] cert)
  {
    nativeAddDistinguishedName(_context, cert);
  }
  private static native void nativeAddDistinguishedName(int context, byte[] cert);

  public synchronized ProtocolVersion getProtocolVersion()
  {
    int version = nativeGetProtocolVersion(_context);
    // The codes read back differ from the ones set: Version_30 is set as 101 but reported as
    // 0x0300. Any code other than 2 or 0x0300 raises INTERNAL.
    switch (version)
    {	
      case 2:
        return ProtocolVersion.Version_20;

      case 0x0300:
        return ProtocolVersion.Version_30;
      default:
        throw new INTERNAL("Invlid protocol version:" + version);
    }
  }
  private static native int nativeGetProtocolVersion(int context);

  public synchronized byte[] getPeerCertificate(int index)
  {
    return nativeGetPeerCertificate(_context, index);
  }
  private static native byte[] nativeGetPeerCertificate(int context, int index);

  public synchronized int MaxAvailableCiphers()
  {
    return nativeMaxAvailableCiphers(_context);
  }
  private static native int nativeMaxAvailableCiphers(int context);

  public synchronized int ShowAvailableCiphers(byte[] buf)
  {
    return nativeShowAvailableCiphers(_context, buf);
  }
  private static native int nativeShowAvailableCiphers(int context, byte[] buf);

  public synchronized int GetCipherList(byte[] buf)
  {
    return nativeGetCipherList(_context, buf);
  }
  private static native int nativeGetCipherList(int context, byte[] buf);

  public synchronized int SetCipherList(byte[] buf, short num)
  {
    return nativeSetCipherList(_context, buf, num);
  }
  private static native int nativeSetCipherList(int context, byte[] buf, int num);

  public synchronized int getPeerCertificateChainLength()
  {
    return nativeGetPeerCertificateChainLength(_context);
  }
  private static native int nativeGetPeerCertificateChainLength(int context);

  public synchronized short getNegotiatedCipher()
  {
    return nativeGetNegotiatedCipher(_context);
  }
  private static native short nativeGetNegotiatedCipher(int context);

  public synchronized void handshake() throws IOException
  {
    if (!connectionAlive)
      throw new IOException("Connection closed.");

    try
    {
      // nativeHandshake returns false while it still needs I/O. Each pass sends pending output
      // before reading the bytes the native side asked for, so the peer has our message before we
      // wait for its reply.
      while (!nativeHandshake(_context, _readBuffer, _writeBuffer, _checkCertificateChainCallback))
      {
        writeToSocket();
        readFromSocket();
      }

      // Once the handshake is done, queued records are drained, and the last writeToSocket() sends
      // whatever the final service call left in the buffer.
      while (!nativeServiceWriteQueue(_context, _writeBuffer))
        writeToSocket();

      writeToSocket();
    }
    catch (IOException e)
    {
      // The flag is cleared so later handshake, read and write calls fail at once.
      connectionAlive = false;
      throw e;
    }
  }
  private static native boolean nativeHandshake(int context,
                                                Object read,
                                                Object write,
                                                Object ccc) throws IOException;


  private void writeToSocket() throws IOException
  {
    // An empty buffer means nothing to send. After a successful send, offset goes back to 0 so the
    // native side refills the buffer from the start.
    if (_writeBuffer.offset == 0)
      return;

    try
    {
      _output.write(_writeBuffer.buffer, 0, _writeBuffer.offset);
      _output.flush();
  
      _writeBuffer.offset = 0;
    }
    catch (IOException e)
    {
      // The failure is rethrown as the unchecked COMM_FAILURE.
      throw new COMM_FAILURE(e.toString());
    }
  }

  private void readFromSocket() throws IOException
  {
    // requestSize is set by the native layer; 0 means no bytes are wanted. The request is capped
    // at the buffer's length.
    int to_go = _readBuffer.requestSize;
    if (to_go == 0)
      return;

    _readBuffer.move();

    if (to_go > _readBuffer.buffer.length)
      to_go = _readBuffer.buffer.length;
      
    int offset = _readBuffer.offset;
    int read;

    // Read the bytes requested by the native layer
    while (to_go > 0)
    {
      // The loop runs until every requested byte arrives; for a request of 500, reads of 300 and
      // then 200 end it. End of stream raises IOException.
      read = _input.read(_readBuffer.buffer, offset, to_go);
      if (read == -1)
        throw new IOException("Peer disconnected socket");

      _readBuffer.end += read;
      to_go -= read;
      offset += read;
    }

    // Clearing the request makes a repeated call without a new native request return at once.
    _readBuffer.requestSize = 0;
  }

  public void read(byte[] buffer, int offset, int length) throws IOException
  {
    try
    {
      synchronized (_readLock)
      {
        // Loops until the caller's length is filled. For a length of 100, a nativeRead of 60
        // leaves offset+60 and 40 still to read.
        while (length > 0)
        {
          int read = 0;
          synchronized(this)
          {
            if (!connectionAlive)
              throw new IOException("Connection closed.");

            read = nativeRead(_context, buffer, offset, length, _readBuffer);
          }

          // -1 means the native layer needs more data from the socket
          if (read == -1)
          {
            readFromSocket();
          }
          else
          {
            offset += read;
            length -= read;
          }
        }
      }
    }
    catch (IOException e)
    {
      connectionAlive = false;
      throw e;
    }
  }
  private static native int nativeRead(int context,
                                       byte[] buffer,
                                       int offset,
                                       int length,
                                       Object readBuffer) throws IOException;

  public synchronized void write(byte[] buffer, int offset, int length) throws IOException
  {
    if (!connectionAlive)
      throw new IOException("Connection closed.");

    try
    {
      while (length > 0)
      {
        // nativeWrite may take only part of the data. offset moves only on a positive count, and
        // the buffer is flushed each pass so the native side has room again.
        int written = nativeWrite(_context, buffer, offset, length, _writeBuffer);

        if (written > 0)
        {
          offset += written;
          length -= written;
        }
        writeToSocket();
      }

      while (!nativeServiceWriteQueue(_context, _writeBuffer))
        writeToSocket();

      writeToSocket();
    }
    catch (IOException e)
    {
      connectionAlive = false;
      throw e;
    }
  }
  private static native int nativeWrite(int context,
                                        byte[] buffer,
                                        int offset,
                                        int length,
                                        Object writeBuffer) throws IOException;
  private static native boolean nativeServiceWriteQueue(int context, Object write);

  /**
   * These subject DN and extension helpers do not use _context: each passes its own arguments
   * straight to the native call, and countExtensions forwards its caller's context argument.
   */
  public int countSubjectDNFields(int field)
  {
    return nativeCountSubjectDNFields(field);
  }
  static native int nativeCountSubjectDNFields(int field);

  public AVA extractSubjectDNFieldIndex(int field, int index)
  {
    return nativeExtractSubjectDNFieldIndex(field, index);
  }
  static native AVA nativeExtractSubjectDNFieldIndex(int field, int index);

  public int countExtensions(int context)
  {
    return nativeCountExtensions(context);
  }
  static native int nativeCountExtensions(int context);

  public Extension extractExtensionIndex(int type, int index)
  {
    return nativeExtractExtensionIndex(type, index);
  }
  static native Extension nativeExtractExtensionIndex(int type, int index);

  public synchronized void setExportKey()
  {
     // Holding the class lock as well as the instance lock makes calls serialize across all
     // JniConnection objects.
     synchronized(this.getClass()){
       nativeSetExportKey(_context);
     }
  }
  private static native void nativeSetExportKey(int context);

}
