/*
 * Bridges a socket to a native SSL engine: every operation passes an integer context handle to a
 * static native method, and the Java side only moves bytes between the socket streams and two
 * SSLDataBuffer objects that the native code fills and drains. handshake, read and write follow
 * the same pattern: call native code, flush whatever it queued in the write buffer, and read from
 * the socket when it asks for more input through requestSize. setSocket must run before those
 * three, since they use the streams it stores. Once any of them catches an IOException,
 * connectionAlive is cleared and later calls fail at once.
 */
package com.valrovio.vbroker.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;

class RniConnection implements SSLConnection
{
  /**
   * Runs when the class is first used; a load failure is only printed, so it shows up later at the
   * first native call.
   */
  static
  {
    try {
      System.loadLibrary("vbrnissl");
    } catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
    }
  }

  /**
   * Handle of the native SSL state, passed as the first argument to every native method here
   * except the subject and extension helpers.
   */
  private int    _context;
  /**
   * Opaque object handed to nativeHandshake on every round; it stays null unless
   * setCheckCertificateChainCallback has been called.
   */
  private Object _checkCertificateChainCallback;

  /**
   * Incoming side: readFromSocket appends socket bytes here, advancing end, whenever the native
   * side leaves a nonzero requestSize.
   */
  private SSLDataBuffer  _readBuffer  = new SSLDataBuffer();
  /**
   * Outgoing side: the native calls place bytes at the front and count them in offset, and
   * writeToSocket sends buffer[0, offset) and resets offset to 0.
   */
  private SSLDataBuffer  _writeBuffer = new SSLDataBuffer();
  private InputStream    _input;
  private OutputStream   _output;
  
  /**
   * Each of handshake, read and write checks this first, and each clears it when it catches an
   * IOException, so a failed connection refuses further use.
   */
  boolean connectionAlive = true;

  /**
   * Allocates a fresh native context.
   */
  RniConnection()
  {
    _context = nativeNewContext();
  }

  /**
   * Wraps an existing context, such as one from nativeDuplicate, without allocating another.
   */
  RniConnection(int context)
  {
    _context = context;
  }

  public void finalize()
  {
    nativeDeleteContext(_context);
  }

  private static native int  nativeNewContext();
  private static native void nativeDeleteContext(int context);
  
  /**
   * Serializes readers only: read holds this lock for its whole run but holds the object monitor
   * just around each native call, so writers can proceed while a reader waits on the socket.
   */
  private Object _readLock = new Object();
  
  /**
   * Captures both streams once and reports any failure as COMM_FAILURE.
   */
  public void setSocket(Socket socket)
  {
    try {
      _input  = socket.getInputStream();
      _output = socket.getOutputStream();
    } catch (Exception e) {
      throw new COMM_FAILURE(e.toString());
    }
  }

  /**
   * The new connection gets the native copy of the context but fresh empty buffers, no streams and
   * no callback, so setSocket and the callback must be set on it again.
   */
  public synchronized SSLConnection duplicate()
  {
    return new RniConnection(nativeDuplicate(_context));
  }
  
  private static native int nativeDuplicate(int context);

  public void setCheckCertificateChainCallback(Object o)
  {
    _checkCertificateChainCallback = o;
  }

  public synchronized void setProtocolSide(int side)
  {
    nativeSetProtocolSide(_context, side);
  }

  private static native void nativeSetProtocolSide(int context, int side);

  /**
   * Translates the enum into the integer code the native layer expects, which is not the enum
   * value itself; any unlisted value raises INTERNAL.
   */
  public synchronized void setProtocolVersion(SetProtocolVersion version)
  {
    switch(version.value())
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
        throw new INTERNAL("Invalid protocol version: " + version);
      }
  }

  private static native void nativeSetProtocolVersion(int context, int version);

  public synchronized void setKey(boolean verbose, byte[] keyData, 
                     String keyPass)
  {
    nativeSetPrivateKey(_context, verbose, keyData, keyPass);
  }
  
  private static native void nativeSetPrivateKey(
       int context, boolean verbose, byte[] keyData, String keyPass);

  public synchronized void setRequestClientCert(boolean isRequired)
  {
    nativeSetRequestClientCert(_context, isRequired);
  }

  private static native void nativeSetRequestClientCert(int context, boolean isRequired);

  public synchronized void addCertificate(byte[] certData, boolean isPrivate,
                         boolean verbose)
  {
    nativeAddCertificate(_context, certData, isPrivate, verbose);
  }

  private static native void nativeAddCertificate(int context, byte[] certData, boolean isPrivate,
                                                  boolean verbose);

  public synchronized void addTrustedCertificate(byte[] certData, int maxDepth)
  {
    nativeAddTrustedCertificate(_context, certData, maxDepth);
  }

  private static native void nativeAddTrustedCertificate(int context, byte[] certData,
                                                         int maxDepth);


  public synchronized void addDistinguishedName(byte[] dist_name)
  {
    nativeAddDistinguishedName(_context, dist_name);
  }

  private static native void nativeAddDistinguishedName(int context, byte[] dist_name);

  /**
   * Only the native codes 0x0002 and 0x0300 are recognized; any other value, including one that
   * setProtocolVersion could pass in, raises INTERNAL.
   */
  public synchronized ProtocolVersion getProtocolVersion()
  {
    int version = nativeGetProtocolVersion(_context);

    switch (version)
      {
      case 0x0002:
        return ProtocolVersion.Version_20;
      case 0x0300:
        return ProtocolVersion.Version_30;
      default:
        throw new INTERNAL("Invlid protocol version:" + version);
      }
  }

  private static native int nativeGetProtocolVersion(int context);

  public synchronized byte[] getPeerCertificate(int depth)
  {
    return nativeGetPeerCertificate(_context, depth);
  }

  private static native byte[] nativeGetPeerCertificate(int context, int depth);

  public synchronized int MaxAvailableCiphers()
  {
    return nativeMaxAvailableCiphers(_context);
  }

  private static native int nativeMaxAvailableCiphers(int context);

  public synchronized int ShowAvailableCiphers(byte[] cipherList)
  {
    return nativeShowAvailableCiphers(_context, cipherList);
  }

  private static native int nativeShowAvailableCiphers(int context, byte[] cipherList);

  public synchronized int GetCipherList(byte[] cipherList)
  {
    return nativeGetCipherList(_context, cipherList);
  }

  private static native int nativeGetCipherList(int context, byte[] cipherList);

  /**
   * The short length is widened to int for the native call.
   */
  public synchronized int SetCipherList(byte[] cipherList, short length)
  {
    return nativeSetCipherList(_context, cipherList, length);
  }

  private static native int nativeSetCipherList(int context, byte[] cipherList, int length);

  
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

  /**
   * Also locks the class object, so export-key setup runs for one connection at a time across all
   * instances, not just per connection.
   */
  public synchronized void setExportKey()
  {
    synchronized (this.getClass())
      {
        nativeSetExportKey(_context);
      }
  }

  private static native void nativeSetExportKey(int context);
  
  /**
   * Repeats nativeHandshake until it reports completion, sending what it queued and then reading
   * the bytes it requested in each round. Afterwards nativeServiceWriteQueue is called until it
   * returns true, with a flush after each false result, and a final flush sends the last chunk it
   * produced.
   */
  public synchronized void handshake() throws IOException
  {
    if (!connectionAlive)
      throw new IOException("Connection closed.");
      
    try {  
      while (!nativeHandshake(_context, _readBuffer, _writeBuffer, 
                                _checkCertificateChainCallback))
      {
        writeToSocket();
        readFromSocket();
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

  private static native boolean nativeHandshake(
                   int context, Object readBuff, Object writeBuff, Object checkCert)
    throws IOException;

  /**
   * Does nothing when offset is 0; socket IOExceptions are rethrown as the unchecked COMM_FAILURE.
   */
  private void writeToSocket() throws IOException
  {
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
        throw new COMM_FAILURE(e.toString());
      }
  }

  /**
   * Blocks until exactly requestSize bytes, capped at the buffer capacity, have arrived, then
   * clears requestSize. Example: requestSize 10000 against the 8192-byte buffer reads 8192 bytes,
   * and requestSize 0 returns without touching the buffer. End of stream raises IOException.
   */
  private void readFromSocket() throws IOException
  {
    int    bytesRead;
    int    bytesLeft         = _readBuffer.requestSize;
    int    bytesBeingWritten;

    if (bytesLeft == 0)
      return;

    // Compacts unread bytes to the front, so offset is always 0 when the write position is taken
    // from it.
    _readBuffer.move();

    if (bytesLeft > _readBuffer.buffer.length)
      bytesLeft = _readBuffer.buffer.length;

    bytesBeingWritten = _readBuffer.offset;

    while (bytesLeft > 0)
      {
        bytesRead = _input.read(
           _readBuffer.buffer, bytesBeingWritten, bytesLeft);

        if (bytesRead == -1)
          throw new IOException("Peer disconnected socket");

        _readBuffer.end += bytesRead;
        bytesBeingWritten += bytesRead;
        bytesLeft -= bytesRead;
      }
    _readBuffer.requestSize = 0;
  }

  /**
   * Returns only after length bytes have been decrypted into buffer, and returns at once when
   * length is 0. nativeRead returns -1 when it needs more input; readFromSocket then fetches its
   * requestSize bytes and the loop retries.
   */
  public void read(byte[] buffer, int offset, int length) throws IOException
  {
    int bytesRead;
    synchronized (_readLock)
    {
      try {
        while (length > 0)
          {
            // make sure we exclude any writes while reading
            synchronized (this)
              {
                if (!connectionAlive)
                  throw new IOException("Connection closed.");
                
                bytesRead = nativeRead(_context, buffer, offset, length, _readBuffer);
              }
        
            // The socket read runs outside the object monitor, so a reader blocked here does not
            // hold up write.
            if (bytesRead == -1)
              readFromSocket();
            else
              {
                offset += bytesRead;
                length -= bytesRead;
              }
          }
      }
      catch (IOException e)
      {
        connectionAlive = false;
        throw e;
      }
   }
  }

  private static native int  nativeRead(int context, byte[] buffer, int offset, int length,
                                       Object readBuff) throws IOException;

  /**
   * Feeds the plaintext to nativeWrite piece by piece and flushes the write buffer after each
   * call; a nonpositive return leaves offset and length unchanged, so the loop just flushes and
   * retries. The native write queue is then drained the same way as in handshake.
   */
  public synchronized void write(byte[] buffer, int offset, int length) throws IOException
  {
    int bytesWritten;
    
    if (!connectionAlive)
      throw new IOException("Connection closed.");      

    try {
      while (length > 0)
        {
          bytesWritten = nativeWrite(_context, buffer, offset, length, _writeBuffer);
          if (bytesWritten > 0)
            {
              offset += bytesWritten;
              length -= bytesWritten;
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

  private static native int  nativeWrite(int context, byte[] buffer, int offset, int length,
                                        Object writeBuff) throws IOException;
                 
  private static native boolean nativeServiceWriteQueue(int context, Object writeBuff);

  /**
   * The subject and extension helpers take a native handle instead of this connection's context
   * and use no connection state.
   */
  public int countSubjectDNFields(int subjectH) {
    return nativeCountSubjectDNFields(subjectH);
  }
  static native int nativeCountSubjectDNFields(int subjectH);

  public AVA extractSubjectDNFieldIndex(int subjectH, int i) {
    return nativeExtractSubjectDNFieldIndex(subjectH, i);
  }
  static native AVA nativeExtractSubjectDNFieldIndex(int subjectH, int i);

  public int countExtensions(int subjectH) {
    return nativeCountExtensions(subjectH);
  }
  static native int nativeCountExtensions(int subjectH);

  public Extension extractExtensionIndex(int subjectH, int i) {
    return nativeExtractExtensionIndex(subjectH, i);
  }

  static native Extension nativeExtractExtensionIndex(int subjectH, int i);

}
