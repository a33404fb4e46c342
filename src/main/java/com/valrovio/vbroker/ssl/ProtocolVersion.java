/*
 * Two shared constants stand for the negotiated SSL versions; value() returns each one's int code.
 */
package com.valrovio.vbroker.ssl;

/**
 * The SSL protocol version a connection negotiated.
 */
public final class ProtocolVersion
{
  public static final int _Version_20 = 0;
  public static final int _Version_30 = 1;

  public static final ProtocolVersion Version_20 = new ProtocolVersion(_Version_20);
  public static final ProtocolVersion Version_30 = new ProtocolVersion(_Version_30);

  private int _value;

  /**
   * The constructor is private, so Version_20 and Version_30 are the only instances and can be
   * compared with ==.
   */
  private ProtocolVersion(int value)
  {
    _value = value;
  }

  public int value()
  {
    return _value;
  }

  public String toString()
  {
    return _value == _Version_20 ? "Version_20" : "Version_30";
  }
}
