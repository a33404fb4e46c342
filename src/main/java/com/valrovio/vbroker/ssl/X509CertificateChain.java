package com.valrovio.vbroker.ssl;

/**
 * The certificate chain a peer presented on one SSL connection, the peer's own certificate at
 * depth 0. The DER encoded certificates are copied when the chain is built; subject names and
 * extensions are parsed by the connection, which takes the depth as the certificate's handle.
 */
public final class X509CertificateChain
{
  private SSLConnection _connection;
  private byte[][]      _certificates;

  X509CertificateChain(SSLConnection connection)
  {
    _connection   = connection;
    _certificates = new byte[connection.getPeerCertificateChainLength()][];
    for (int depth = 0; depth < _certificates.length; depth++)
      _certificates[depth] = connection.getPeerCertificate(depth);
  }

  public int length()
  {
    return _certificates.length;
  }

  /**
   * The DER encoding of the certificate at depth.
   */
  public byte[] certificate(int depth)
  {
    return _certificates[depth];
  }

  /**
   * The subject distinguished name of the certificate at depth, one AVA a field.
   */
  public AVA[] subject(int depth)
  {
    AVA[] avas = new AVA[_connection.countSubjectDNFields(depth)];
    for (int i = 0; i < avas.length; i++)
      avas[i] = _connection.extractSubjectDNFieldIndex(depth, i);
    return avas;
  }

  public Extension[] extensions(int depth)
  {
    Extension[] extensions = new Extension[_connection.countExtensions(depth)];
    for (int i = 0; i < extensions.length; i++)
      extensions[i] = _connection.extractExtensionIndex(depth, i);
    return extensions;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer("X509CertificateChain[length=" + _certificates.length);
    for (int depth = 0; depth < _certificates.length; depth++)
      {
        buf.append(",\n  ").append(depth).append(": ");
        AVA[] avas = subject(depth);
        for (int i = 0; i < avas.length; i++)
          buf.append(i == 0 ? "" : ", ").append(ASNOID.toString(avas[i].oid()))
             .append('=').append(new String(avas[i].data(), 0));
      }
    return buf.append("]").toString();
  }
}
