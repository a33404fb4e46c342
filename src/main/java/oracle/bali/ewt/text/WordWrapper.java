package oracle.bali.ewt.text;

import java.awt.FontMetrics;
import java.util.ArrayList;

/**
 * Breaks text into lines that fit a width: at line breaks, then at the last
 * blank that fits; a word wider than the width is broken between characters.
 */
public class WordWrapper
{
  /**
   * Returns the wrapper that breaks plain text at blanks.
   */
  public static WordWrapper getTextWrapper()
  {
    return _TEXT_WRAPPER;
  }

  protected WordWrapper()
  {
  }

  /**
   * Returns the lines of the text for the font metrics and width in pixels;
   * no lines for null text. A width of 0 or less breaks only at line breaks.
   */
  public String[] wrap(String text, FontMetrics fm, int width)
  {
    ArrayList<String> lines = new ArrayList<String>();

    if (text != null)
    {
      for (String paragraph : text.split("\r\n|\r|\n", -1))
      {
        _wrapParagraph(paragraph, fm, width, lines);
      }
    }

    return lines.toArray(new String[lines.size()]);
  }

  private void _wrapParagraph(
    String         paragraph,
    FontMetrics    fm,
    int            width,
    ArrayList<String> lines)
  {
    String rest = paragraph;

    while ((width > 0) && (fm.stringWidth(rest) > width))
    {
      // the longest start of the rest that fits, at least one character
      int fit = 1;
      while ((fit < rest.length()) &&
             (fm.stringWidth(rest.substring(0, fit + 1)) <= width))
        fit++;

      int end = rest.lastIndexOf(' ', fit);
      if (end <= 0)
        end = fit;

      lines.add(rest.substring(0, end).trim());
      rest = rest.substring(end).trim();
    }

    lines.add(rest);
  }

  private static final WordWrapper _TEXT_WRAPPER = new WordWrapper();
}
