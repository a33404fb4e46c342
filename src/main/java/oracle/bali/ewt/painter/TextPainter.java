/*
 * Draws a value from the paint context as one line of text. getText turns the data at the key into
 * a string. getMinimumSize measures it with metrics from a shared 1x1 offscreen graphics, so
 * sizing needs no visible component. paint puts the text at the left edge, or flush right for
 * reading direction 2, and centers it vertically. Missing text or a missing font gives a zero size
 * and no painting.
 */
package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Draws the paint data at its key as text, in the font and foreground of the context,
 * vertically centered, at the leading edge of the reading direction.
 */
public class TextPainter
  extends AbstractPainter
{
  /**
   * Draws the value at PaintContext.LABEL_KEY.
   */
  public TextPainter()
  {
    this( PaintContext.LABEL_KEY );
  }

  public TextPainter( Object key )
  {
    _dataKey = key;
  }

  @Override
  protected Object getDataKey()
  {
    return _dataKey;
  }

  /**
   * Returns the text to draw, or null.
   */
  protected String getText( PaintContext pc )
  {
    Object data = getData( pc );

    // toString is used, so data that is not a string is drawn in its string form.
    return (data == null) ? null : data.toString();
  }

  private static FontMetrics _getFontMetrics( Font font )
  {
    return _METRICS_GRAPHICS.getFontMetrics( font );
  }

  @Override
  public Dimension getMinimumSize( PaintContext pc )
  {
    String text = getText( pc );
    Font font = pc.getPaintFont();

    if ((text == null) || (font == null))
      return new Dimension( 0, 0 );

    FontMetrics fm = _getFontMetrics( font );
    // The width is the string's advance; the height is the font's full line height, meaning
    // ascent, descent and leading.
    return new Dimension( fm.stringWidth( text ), fm.getHeight() );
  }

  @Override
  public int getInvalidateFlags( PaintContext pc )
  {
    // Only a font change, bit 0x100, is flagged as changing the size.
    return 0x100;
  }

  @Override
  public int getRepaintFlags( PaintContext pc )
  {
    // Repaint is requested when the painted size, the font or the foreground changes.
    return 0x80 | 0x100 | 0x200;
  }

  @Override
  public void paint( PaintContext pc, Graphics g,
                     int x, int y, int width, int height )
  {
    String text = getText( pc );
    Font font = pc.getPaintFont();

    if ((text == null) || (font == null))
      return;

    FontMetrics fm = _getFontMetrics( font );
    int tx = x;

    if (pc.getReadingDirection() == 2)
      tx = x + width - fm.stringWidth( text );

    g.setFont( font );
    g.setColor( pc.getPaintForeground() );
    // The baseline is the top of the centered line box plus the ascent. For height 30, line height
    // 16 and ascent 12, it lands at y plus 7 plus 12.
    g.drawString( text, tx, y + (height - fm.getHeight()) / 2 + fm.getAscent() );
  }

  private Object _dataKey;

  /**
   * Shared by every TextPainter and used only to measure text; nothing is drawn on it.
   */
  private static final Graphics _METRICS_GRAPHICS =
    new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ).getGraphics();
}
