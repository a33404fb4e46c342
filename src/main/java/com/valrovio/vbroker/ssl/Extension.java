package com.valrovio.vbroker.ssl;

/**
 * One X509 v3 extension of a certificate: its object identifier in dotted form, whether it is
 * critical, and its DER encoded value.
 */
public final class Extension
{
  private String  _oid;
  private boolean _critical;
  private byte[]  _value;

  Extension(String oid, boolean critical, byte[] value)
  {
    _oid      = oid;
    _critical = critical;
    _value    = value;
  }

  public String toString()
  {
    return "Extension[oid=" + _oid + ",critical=" + _critical + ",length=" + _value.length + "]";
  }
}
