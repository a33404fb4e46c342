package oracle.bali.ewt.util;

import java.awt.event.KeyEvent;

/**
 * String helpers. A label marks its mnemonic with an ampersand before the
 * character, as in <code>"&amp;Match case"</code>; a doubled ampersand
 * stands for an ampersand.
 */
public final class StringUtils
{
  private StringUtils()
  {
  }

  /**
   * Returns the key code of the marked mnemonic character, or
   * <code>KeyEvent.VK_UNDEFINED</code> when the label marks none.
   */
  public static int getMnemonicKeyCode(String label)
  {
    int index = _getMnemonicIndex(label);
    if (index < 0)
      return KeyEvent.VK_UNDEFINED;
    return KeyEvent.getExtendedKeyCodeForChar(label.charAt(index + 1));
  }

  /**
   * Returns the label without its mnemonic marker, with each doubled
   * ampersand made single.
   */
  public static String stripMnemonic(String label)
  {
    if (label == null || label.indexOf(_MARKER) < 0)
      return label;

    StringBuffer buffer = new StringBuffer(label.length());
    for (int i = 0; i < label.length(); i++)
    {
      char c = label.charAt(i);
      if (c == _MARKER && i + 1 < label.length())
        c = label.charAt(++i);
      buffer.append(c);
    }
    return buffer.toString();
  }

  private static int _getMnemonicIndex(String label)
  {
    if (label == null)
      return -1;
    for (int i = 0; i < label.length() - 1; i++)
    {
      if (label.charAt(i) == _MARKER)
      {
        if (label.charAt(i + 1) != _MARKER)
          return i;
        i++;
      }
    }
    return -1;
  }

  private static final char _MARKER = '&';
}
