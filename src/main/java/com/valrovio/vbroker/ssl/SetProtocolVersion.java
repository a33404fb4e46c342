package com.valrovio.vbroker.ssl;

/**
 * The SSL protocol versions an application may restrict its connections to. value() is the index
 * the connections switch on: 0 lets the peers negotiate, 1 speaks version 3 but accepts a version
 * 2 hello, 2 is version 2 only and 3 is version 3 only.
 */
public final class SetProtocolVersion
{
  public static final int _Version_Undetermined     = 0;
  public static final int _Version_30_With_20_Hello = 1;
  public static final int _Version_20               = 2;
  public static final int _Version_30               = 3;

  public static final SetProtocolVersion Version_Undetermined =
    new SetProtocolVersion(_Version_Undetermined);
  public static final SetProtocolVersion Version_30_With_20_Hello =
    new SetProtocolVersion(_Version_30_With_20_Hello);
  public static final SetProtocolVersion Version_20 = new SetProtocolVersion(_Version_20);
  public static final SetProtocolVersion Version_30 = new SetProtocolVersion(_Version_30);

  private static final String[] _names = {
    "Version_Undetermined", "Version_30_With_20_Hello", "Version_20", "Version_30"
  };

  private int _value;

  private SetProtocolVersion(int value)
  {
    _value = value;
  }

  public int value()
  {
    return _value;
  }

  public String toString()
  {
    return _names[_value];
  }
}
