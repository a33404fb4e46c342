/*
 * Label that wraps its text at the inner width each time it paints, drawing one line per font
 * height; its sizes depend on row counts and the width of 'm', never on the text.
 */
package oracle.bali.ewt.text;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A label whose text is broken into lines by a <code>WordWrapper</code> at
 * the label's width. Its height is given in rows.
 */
public class MultiLineLabel extends JComponent
{
  /**
   * @param wrapper breaks the text into lines
   * @param text    the text, or null
   */
  public MultiLineLabel(WordWrapper wrapper, String text)
  {
    _wrapper = wrapper;
    _text = text;
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
  }

  public String getText()
  {
    return _text;
  }

  public void setText(String text)
  {
    _text = text;
    // Only repaints: the sizes ignore the text, so no relayout is needed.
    repaint();
  }

  public void setPreferredRows(int rows)
  {
    _preferredRows = rows;
    revalidate();
  }

  public void setMinimumRows(int rows)
  {
    _minimumRows = rows;
    revalidate();
  }

  public void setMaximumRows(int rows)
  {
    _maximumRows = rows;
    revalidate();
  }

  public Dimension getPreferredSize()
  {
    // Preferred width is 30 'm' widths.
    return isPreferredSizeSet() ? super.getPreferredSize() : _getSize(_preferredRows, _COLUMNS);
  }

  public Dimension getMinimumSize()
  {
    return isMinimumSizeSet() ? super.getMinimumSize() : _getSize(_minimumRows, 1);
  }

  public Dimension getMaximumSize()
  {
    // Width stays Short.MAX_VALUE with no insets added, letting the label stretch.
    return isMaximumSizeSet() ? super.getMaximumSize()
                              : _getSize(_maximumRows, Short.MAX_VALUE);
  }

  /**
   * Returns the lines of the text at the label's current width.
   */
  public String[] getLines()
  {
    Insets insets = getInsets();
    return _wrapper.wrap(_text, getFontMetrics(getFont()),
                         getWidth() - insets.left - insets.right);
  }

  protected void paintComponent(Graphics g)
  {
    Insets insets = getInsets();
    FontMetrics fm = g.getFontMetrics(getFont());
    String[] lines = getLines();
    g.setFont(getFont());
    g.setColor(getForeground());
    // The first baseline sits one ascent below the top inset.
    int y = insets.top + fm.getAscent();
    // Lines beyond the maximum row count are wrapped but not drawn.
    for (int i = 0; i < lines.length && i < _maximumRows; i++)
    {
      g.drawString(lines[i], insets.left, y);
      y += fm.getHeight();
    }
  }

  private Dimension _getSize(int rows, int columns)
  {
    Insets insets = getInsets();
    FontMetrics fm = getFontMetrics(getFont());
    // With an 'm' 8 pixels wide and 2-pixel insets on each side, 30 columns give 30*8+2+2 = 244.
    int width = (columns == Short.MAX_VALUE) ? columns
                : columns * fm.charWidth('m') + insets.left + insets.right;
    // Three rows of a 15-pixel font with 2-pixel top and bottom insets give 3*15+4 = 49.
    return new Dimension(width, rows * fm.getHeight() + insets.top + insets.bottom);
  }

  private static final int _COLUMNS = 30;

  private WordWrapper _wrapper;
  private String      _text;
  private int         _preferredRows = 1;
  private int         _minimumRows = 1;
  /**
   * By default every wrapped line up to 32767 is drawn.
   */
  private int         _maximumRows = Short.MAX_VALUE;
}
