/*
 * Static helpers that turn an int into a boxed Integer or its decimal text.
 */
package oracle.bali.share.util;

/**
 * Integer helpers.
 */
public class IntegerUtils
{
  private IntegerUtils()
  {
  }

  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }

  public static String getString(int value)
  {
    return Integer.toString(value);
  }
}
