package oracle.bali.ewt.graphics;

import java.awt.Font;

/**
 * Font helpers.
 */
public class FontUtils
{
  private FontUtils()
  {
  }

  /**
   * Returns the plain 12 point sans serif font.
   */
  public static Font getDefaultSansSerifFont()
  {
    return _DEFAULT_SANS_SERIF;
  }

  private static final Font _DEFAULT_SANS_SERIF = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
}
