package com.valrovio.vbroker.ssl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.INTERNAL;

/**
 * SSL connection on the JDK's SSLEngine. The instance CertificateManagerImpl holds only collects
 * the key, certificates and settings; duplicate gives each socket its own copy, and handshake
 * builds the engine from that copy. Records are pumped through the same SSLDataBuffer pair the
 * native connections use: _readBuffer holds received bytes between offset and end that the engine
 * has not consumed yet, _writeBuffer holds offset bytes to send. read and write return only after
 * the full length moves or an IOException is thrown.
 */
class JriConnection implements SSLConnection
{
  /**
   * Index id + 128 gives the JDK's name of the cipher suite CipherSuite names by id, or null when
   * the JDK does not support it.
   */
  private static String[] _supported;

  private Object              _checkCertificateChainCallback;
  private int                 _side = ProtocolSide.ClientSide;
  private int                 _version;
  private PrivateKey          _key;
  private List<Certificate>   _chain     = new ArrayList<>();
  private List<X509Certificate> _trusted = new ArrayList<>();
  private List<byte[]>        _names     = new ArrayList<>();
  private boolean             _requestClientCert;
  private String[]            _ciphers;

  private SSLEngine           _engine;
  private SSLDataBuffer       _readBuffer  = new SSLDataBuffer();
  private SSLDataBuffer       _writeBuffer = new SSLDataBuffer();
  private ByteBuffer          _plain       = ByteBuffer.allocate(0);
  private InputStream         _input;
  private OutputStream        _output;
  private Object              _readLock    = new Object();

  /**
   * Cleared after any IOException in handshake, read or write. From then on those three refuse
   * with "Connection closed."
   */
  boolean connectionAlive = true;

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
   * A new connection with this one's settings, before any handshake.
   */
  public synchronized SSLConnection duplicate()
  {
    JriConnection copy = new JriConnection();
    copy._checkCertificateChainCallback = _checkCertificateChainCallback;
    copy._side              = _side;
    copy._version           = _version;
    copy._key               = _key;
    copy._chain.addAll(_chain);
    copy._trusted.addAll(_trusted);
    copy._names.addAll(_names);
    copy._requestClientCert = _requestClientCert;
    copy._ciphers           = _ciphers;
    return copy;
  }

  public void setCheckCertificateChainCallback(Object callBack)
  {
    _checkCertificateChainCallback = callBack;
  }

  public synchronized void setProtocolSide(int side)
  {
    _side = side;
  }

  /**
   * Applied by handshake. The JDK speaks no version 2, only its hello, so Version_20 leaves
   * nothing to negotiate. The TLS versions are version 3 records (3.1 and up), so Version_30 and
   * Version_Undetermined keep the JDK's enabled versions.
   */
  public synchronized void setProtocolVersion(SetProtocolVersion version)
  {
    _version = version.value();
  }

  /**
   * keyData is a PKCS#8 private key in DER, encrypted when keyPass is not empty.
   */
  public synchronized void setKey(boolean verbose, byte[] keyData, String keyPass)
  {
    try {
      if (keyPass != null && keyPass.length() > 0)
        {
          EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(keyData);
          AlgorithmParameters params = info.getAlgParameters();
          // PBES2 names its key derivation and cipher in its parameters
          String algorithm = info.getAlgName().equals("PBES2") ? params.toString()
                             : info.getAlgName();
          Cipher cipher = Cipher.getInstance(algorithm);
          cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(algorithm)
                        .generateSecret(new PBEKeySpec(keyPass.toCharArray())), params);
          keyData = info.getKeySpec(cipher).getEncoded();
        }
      Exception failure = null;
      for (String algorithm : new String[] { "RSA", "EC", "DSA" })
        {
          try {
            _key = KeyFactory.getInstance(algorithm)
                     .generatePrivate(new PKCS8EncodedKeySpec(keyData));
            return;
          } catch (Exception e) {
            failure = e;
          }
        }
      throw failure;
    } catch (Exception e) {
      throw new BAD_PARAM("Bad private key: " + e);
    }
  }

  /**
   * The JDK offers no export cipher suites, so there is no export key to set.
   */
  public void setExportKey()
  {
  }

  public synchronized void setRequestClientCert(boolean isRequired)
  {
    _requestClientCert = isRequired;
  }

  /**
   * Appends certData to this side's own chain. The null certificate that ends a chain adds
   * nothing.
   */
  public synchronized void addCertificate(byte[] certData, boolean isPrivate, boolean verbose)
  {
    if (certData != null)
      _chain.add(certificate(certData));
  }

  /**
   * Trusts certData as an anchor for the peer's chain. maxDepth is not enforced.
   */
  public synchronized void addTrustedCertificate(byte[] certData, int maxDepth)
  {
    _trusted.add(certificate(certData));
  }

  /**
   * Keeps the DER encoded name of a certificate authority a client's certificate may come from.
   * Once any name is added, the server side trusts only the trusted certificates so named.
   */
  public synchronized void addDistinguishedName(byte[] dist_name)
  {
    _names.add(dist_name);
  }

  private static X509Certificate certificate(byte[] certData)
  {
    try {
      return (X509Certificate)CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certData));
    } catch (Exception e) {
      throw new BAD_PARAM("Bad certificate: " + e);
    }
  }

  public synchronized ProtocolVersion getProtocolVersion()
  {
    String protocol = _engine == null ? "NONE" : _engine.getSession().getProtocol();
    if (protocol.startsWith("TLS") || protocol.equals("SSLv3"))
      return ProtocolVersion.Version_30;
    if (protocol.startsWith("SSLv2"))
      return ProtocolVersion.Version_20;
    throw new INTERNAL("Invalid protocol version: " + protocol);
  }

  private Certificate[] peerCertificates()
  {
    try {
      return _engine == null ? new Certificate[0] : _engine.getSession().getPeerCertificates();
    } catch (SSLPeerUnverifiedException e) {
      return new Certificate[0];
    }
  }

  public synchronized int getPeerCertificateChainLength()
  {
    return peerCertificates().length;
  }

  public synchronized byte[] getPeerCertificate(int depth)
  {
    try {
      return peerCertificates()[depth].getEncoded();
    } catch (Exception e) {
      throw new BAD_PARAM("No peer certificate at depth " + depth + ": " + e);
    }
  }

  /**
   * The suite in use, CipherSuite.NULL_WITH_NULL_NULL before the handshake, or
   * CipherSuite.NO_SUCH_CIPHERSUITE for a suite that has no id.
   */
  public synchronized short getNegotiatedCipher()
  {
    String name = _engine == null ? "SSL_NULL_WITH_NULL_NULL" : _engine.getSession().getCipherSuite();
    for (int id = -128; id < 128; id++)
      if (name.substring(4).equals(CipherSuite.toString(id)))
        return (short)id;
    return CipherSuite.NO_SUCH_CIPHERSUITE;
  }

  private static synchronized String[] supported()
  {
    if (_supported == null)
      {
        _supported = new String[256];
        try {
          String[] names = SSLContext.getDefault().getSupportedSSLParameters().getCipherSuites();
          for (int i = 0; i < names.length; i++)
            for (int id = -128; id < 128; id++)
              if (names[i].substring(4).equals(CipherSuite.toString(id)))
                _supported[id + 128] = names[i];
        } catch (Exception e) {
          throw new INTERNAL(e.toString());
        }
      }
    return _supported;
  }

  public int MaxAvailableCiphers()
  {
    return 256;
  }

  public int ShowAvailableCiphers(byte[] cipherList)
  {
    int count = 0;
    for (int id = -128; id < 128; id++)
      if (supported()[id + 128] != null)
        cipherList[count++] = (byte)id;
    return count;
  }

  /**
   * The ids of the suites set by SetCipherList, else of the suites the JDK enables by default.
   */
  public synchronized int GetCipherList(byte[] cipherList)
  {
    try {
      List<String> enabled = Arrays.asList(_ciphers != null ? _ciphers
                        : SSLContext.getDefault().getDefaultSSLParameters().getCipherSuites());
      int count = 0;
      for (int id = -128; id < 128; id++)
        if (enabled.contains(supported()[id + 128]))
          cipherList[count++] = (byte)id;
      return count;
    } catch (Exception e) {
      throw new INTERNAL(e.toString());
    }
  }

  /**
   * Enables the first length suites of cipherList that the JDK supports; returns their count.
   */
  public synchronized int SetCipherList(byte[] cipherList, short length)
  {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < length; i++)
      if (supported()[cipherList[i] + 128] != null)
        names.add(supported()[cipherList[i] + 128]);
    _ciphers = names.toArray(new String[0]);
    return _ciphers.length;
  }

  private SSLContext context() throws Exception
  {
    KeyManagerFactory kmf = null;
    if (_key != null)
      {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("key", _key, new char[0], _chain.toArray(new Certificate[0]));
        kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, new char[0]);
      }
    KeyStore trust = KeyStore.getInstance("PKCS12");
    trust.load(null, null);
    for (int i = 0; i < _trusted.size(); i++)
      if (_side != ProtocolSide.ServerSide || _names.isEmpty() || named(_trusted.get(i)))
        trust.setCertificateEntry("trusted" + i, _trusted.get(i));
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                                TrustManagerFactory.getDefaultAlgorithm());
    tmf.init(trust);
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
    return context;
  }

  private boolean named(X509Certificate cert)
  {
    for (byte[] name : _names)
      if (Arrays.equals(name, cert.getSubjectX500Principal().getEncoded()))
        return true;
    return false;
  }

  /**
   * Builds the engine for this side and runs the handshake to its end. On failure the engine's
   * alert is still sent, so the peer fails too instead of waiting.
   */
  public synchronized void handshake() throws IOException
  {
    if (!connectionAlive)
      throw new IOException("Connection closed.");

    try {
      try {
        _engine = context().createSSLEngine();
      } catch (Exception e) {
        throw new IOException("SSL setup failed: " + e, e);
      }
      _engine.setUseClientMode(_side != ProtocolSide.ServerSide);
      if (_version == SetProtocolVersion._Version_20)
        _engine.setEnabledProtocols(new String[] { "SSLv2Hello" });
      else if (_version == SetProtocolVersion._Version_30_With_20_Hello)
        {
          List<String> protocols = new ArrayList<>(Arrays.asList(_engine.getEnabledProtocols()));
          protocols.add("SSLv2Hello");
          _engine.setEnabledProtocols(protocols.toArray(new String[0]));
        }
      if (_ciphers != null)
        _engine.setEnabledCipherSuites(_ciphers);
      if (_side == ProtocolSide.ServerSide)
        _engine.setWantClientAuth(_requestClientCert);
      _engine.beginHandshake();
      try {
        for (;;)
          {
            SSLEngineResult.HandshakeStatus status = _engine.getHandshakeStatus();
            if (status == SSLEngineResult.HandshakeStatus.NEED_WRAP)
              wrap(ByteBuffer.allocate(0));
            else if (status == SSLEngineResult.HandshakeStatus.NEED_TASK)
              runTasks();
            else if (status == SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING
                     || status == SSLEngineResult.HandshakeStatus.FINISHED)
              break;
            else if (!unwrap())
              readFromSocket();
          }
      } catch (IOException e) {
        try {
          _engine.closeOutbound();
          wrap(ByteBuffer.allocate(0));
        } catch (Exception ignored) { }
        throw e;
      }
    } catch (IOException e) {
      connectionAlive = false;
      throw e;
    }
  }

  private void runTasks()
  {
    Runnable task;
    while ((task = _engine.getDelegatedTask()) != null)
      task.run();
  }

  /**
   * Wraps all of source into records and sends them.
   */
  private void wrap(ByteBuffer source) throws IOException
  {
    do
      {
        int packet = _engine.getSession().getPacketBufferSize();
        if (_writeBuffer.buffer.length < packet)
          _writeBuffer.buffer = new byte[packet];
        ByteBuffer out = ByteBuffer.wrap(_writeBuffer.buffer);
        SSLEngineResult result = _engine.wrap(source, out);
        _writeBuffer.offset = out.position();
        writeToSocket();
        if (result.getStatus() == SSLEngineResult.Status.CLOSED)
          {
            if (source.hasRemaining())
              throw new IOException("Connection closed.");
            return;
          }
      }
    while (source.hasRemaining());
  }

  /**
   * Lets the engine consume one record from _readBuffer into _plain. Returns false when the
   * buffer holds no whole record, after setting requestSize to the bytes still missing at most.
   */
  private boolean unwrap() throws IOException
  {
    SSLDataBuffer in = _readBuffer;
    ByteBuffer source = ByteBuffer.wrap(in.buffer, in.offset, in.end - in.offset);
    SSLEngineResult result = _engine.unwrap(source, _plain);
    in.offset = source.position();
    switch (result.getStatus())
      {
      case BUFFER_UNDERFLOW:
        in.requestSize = _engine.getSession().getPacketBufferSize() - (in.end - in.offset);
        return false;
      case BUFFER_OVERFLOW:
        ByteBuffer larger = ByteBuffer.allocate(_plain.position()
                              + _engine.getSession().getApplicationBufferSize());
        _plain.flip();
        _plain = larger.put(_plain);
        return true;
      case CLOSED:
        throw new IOException("Peer closed the SSL connection");
      default:
        return true;
      }
  }

  /**
   * Sends buffer[0..offset) and resets offset to 0. Stream errors surface as COMM_FAILURE.
   */
  private void writeToSocket()
  {
    if (_writeBuffer.offset == 0)
      return;

    try {
      _output.write(_writeBuffer.buffer, 0, _writeBuffer.offset);
      _output.flush();
      _writeBuffer.offset = 0;
    } catch (IOException e) {
      throw new COMM_FAILURE(e.toString());
    }
  }

  /**
   * Moves the unread bytes to the start of the buffer and appends what one read of the socket
   * gives, at most requestSize bytes.
   */
  private void readFromSocket() throws IOException
  {
    SSLDataBuffer in = _readBuffer;
    in.move();
    if (in.buffer.length < in.end + in.requestSize)
      in.buffer = Arrays.copyOf(in.buffer, in.end + in.requestSize);
    int read = _input.read(in.buffer, in.end, Math.max(1, in.requestSize));
    if (read == -1)
      throw new IOException("Peer disconnected socket");
    in.end += read;
    in.requestSize = 0;
  }

  /**
   * The bytes received and not read yet, decrypted or not.
   */
  int available()
  {
    return _plain.position() + _readBuffer.end - _readBuffer.offset;
  }

  public void read(byte[] buffer, int offset, int length) throws IOException
  {
    synchronized (_readLock)
    {
      try {
        while (length > 0)
          {
            if (!connectionAlive)
              throw new IOException("Connection closed.");
            if (_plain.position() > 0)
              {
                _plain.flip();
                int count = Math.min(length, _plain.remaining());
                _plain.get(buffer, offset, count);
                _plain.compact();
                offset += count;
                length -= count;
              }
            else if (!unwrap())
              readFromSocket();
            else if (_engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_WRAP)
              synchronized (this)
                {
                  wrap(ByteBuffer.allocate(0));
                }
            else if (_engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_TASK)
              runTasks();
          }
      } catch (IOException e) {
        connectionAlive = false;
        throw e;
      }
    }
  }

  public synchronized void write(byte[] buffer, int offset, int length) throws IOException
  {
    if (!connectionAlive)
      throw new IOException("Connection closed.");

    try {
      wrap(ByteBuffer.wrap(buffer, offset, length));
    } catch (IOException e) {
      connectionAlive = false;
      throw e;
    }
  }

  private X509Certificate peer(int subjectH)
  {
    return (X509Certificate)peerCertificates()[subjectH];
  }

  /**
   * subjectH is the depth of a peer certificate; its subject name is parsed from DER: a SEQUENCE
   * of SETs (one a level) of SEQUENCEs of an OID and a value.
   */
  private List<AVA> subjectFields(int subjectH)
  {
    byte[] der = peer(subjectH).getSubjectX500Principal().getEncoded();
    List<AVA> fields = new ArrayList<>();
    int[] name = der(der, 0);
    int level = 0;
    for (int set = name[1]; set < name[2]; set = der(der, set)[2], level++)
      for (int seq = der(der, set)[1]; seq < der(der, set)[2]; seq = der(der, seq)[2])
        {
          int[] oid = der(der, der(der, seq)[1]);
          int[] value = der(der, oid[2]);
          fields.add(new AVA(asnOid(der, oid), level, der[value[0]] & 0xFF,
                             Arrays.copyOfRange(der, value[1], value[2])));
        }
    return fields;
  }

  /**
   * The DER element at offset: {offset, start of its contents, end of its contents}.
   */
  private static int[] der(byte[] der, int offset)
  {
    int length = der[offset + 1] & 0xFF;
    int start = offset + 2;
    if (length > 0x80)
      {
        int count = length & 0x7F;
        length = 0;
        while (count-- > 0)
          length = (length << 8) | (der[start++] & 0xFF);
      }
    return new int[] { offset, start, start + length };
  }

  /**
   * The ASNOID tag of a naming attribute: X.520 attributes 2.5.4.3 to 2.5.4.33 (2.5.4.14 has no
   * tag) and the PKCS#9 attributes 1.2.840.113549.1.9.1 to 9.
   */
  private static int asnOid(byte[] der, int[] oid)
  {
    byte[] body = Arrays.copyOfRange(der, oid[1], oid[2]);
    int last = body[body.length - 1];
    if (body.length == 3 && body[0] == 0x55 && body[1] == 4 && last >= 3 && last <= 33)
      return last < 14 ? last + 18 : last == 14 ? ASNOID.noMatch : last + 17;
    byte[] pkcs9 = { 0x2A, (byte)0x86, 0x48, (byte)0x86, (byte)0xF7, 0x0D, 1, 9 };
    if (body.length == 9 && Arrays.equals(Arrays.copyOf(body, 8), pkcs9) && last >= 1 && last <= 9)
      return last + 11;
    return ASNOID.noMatch;
  }

  public int countSubjectDNFields(int subjectH)
  {
    return subjectFields(subjectH).size();
  }

  public AVA extractSubjectDNFieldIndex(int subjectH, int i)
  {
    return subjectFields(subjectH).get(i);
  }

  private List<String> extensionOids(int subjectH)
  {
    X509Certificate cert = peer(subjectH);
    TreeSet<String> oids = new TreeSet<>();
    if (cert.getCriticalExtensionOIDs() != null)
      oids.addAll(cert.getCriticalExtensionOIDs());
    if (cert.getNonCriticalExtensionOIDs() != null)
      oids.addAll(cert.getNonCriticalExtensionOIDs());
    return new ArrayList<>(oids);
  }

  public int countExtensions(int subjectH)
  {
    return extensionOids(subjectH).size();
  }

  public Extension extractExtensionIndex(int subjectH, int i)
  {
    X509Certificate cert = peer(subjectH);
    String oid = extensionOids(subjectH).get(i);
    return new Extension(oid, cert.getCriticalExtensionOIDs() != null
                              && cert.getCriticalExtensionOIDs().contains(oid),
                         cert.getExtensionValue(oid));
  }
}
