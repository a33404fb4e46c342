/*
 * Declares the operations of a native-backed SSL connection: configuring keys, certificates,
 * protocol side, version and ciphers, running the handshake, moving encrypted data over a socket,
 * and reading certificate fields through native handles. In RniConnection, setSocket must come
 * before handshake, read and write, because those use the streams it stores.
 */
package com.valrovio.vbroker.ssl;

import java.io.IOException;
import java.net.Socket;

interface SSLConnection
{
  SSLConnection duplicate();
  
  void setCheckCertificateChainCallback(Object callBack);
  
  void setProtocolSide(int side);
  
  void setProtocolVersion(SetProtocolVersion versions);
  
  void setKey(boolean verbose, byte[] key_data, String key_pass);
  
  void setExportKey();
  
  void setRequestClientCert(boolean isRequired);
  
  void addCertificate(byte[] certData, boolean isPrivate, boolean verbose);
  
  void addTrustedCertificate(byte[] certData, int maxDepth);
  
  void addDistinguishedName(byte[] dist_name);
  
  ProtocolVersion getProtocolVersion();
  
  int  getPeerCertificateChainLength();
  
  byte[] getPeerCertificate(int depth);
  
  short getNegotiatedCipher();
  
  int MaxAvailableCiphers();
  
  int ShowAvailableCiphers(byte[] cipherList);
  
  int GetCipherList(byte[] cipherList);
  
  int SetCipherList(byte[] cipherList, short length);
  
  void setSocket(Socket socket);
  
  void handshake() throws IOException; 
  
  /**
   * Fills exactly length bytes before returning, so no count is returned.
   */
  void read(byte[] buffer, int offset, int length) throws IOException;
  
  void write(byte[] buffer, int offset, int length) throws IOException;

  int countSubjectDNFields(int subjectH);
  AVA extractSubjectDNFieldIndex(int subjectH, int i);

  int countExtensions(int subjectH);
  Extension extractExtensionIndex(int subjectH, int i);
}
