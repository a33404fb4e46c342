package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.bali.ewt.util.ImmInsets;

/**
 * A border around the wrapped painter, which paints the interior. The border takes the own
 * insets plus those of a wrapped BorderPainter. A filled border first fills its area, less the
 * fill insets, with the background of the context; then paintBorder paints the border, and the
 * interior is painted over it inside the own insets.
 */
public abstract class AbstractBorderPainter
  extends AbstractWrappingPainter
  implements BorderPainter
{
  protected AbstractBorderPainter()
  {
    this( null, false );
  }

  protected AbstractBorderPainter( Painter wrapped )
  {
    this( wrapped, true );
  }

  protected AbstractBorderPainter( Painter wrapped, boolean filled )
  {
    super( wrapped );

    _filled = filled;
  }

  /**
   * Returns the space this border itself takes; none by default.
   */
  protected ImmInsets getOwnInsets( PaintContext pc )
  {
    return ImmInsets.getEmptyInsets();
  }

  /**
   * Returns the space left unfilled on each side; the own insets by default.
   */
  protected ImmInsets getOwnFillInsets( PaintContext pc )
  {
    return getOwnInsets( pc );
  }

  public ImmInsets getInsets( PaintContext pc )
  {
    ImmInsets own = getOwnInsets( pc );
    Painter wrapped = getWrappedPainter( pc );

    if (!(wrapped instanceof BorderPainter))
      return own;

    ImmInsets inner = ((BorderPainter) wrapped).getInsets( pc );
    return new ImmInsets( own.top + inner.top, own.left + inner.left,
                          own.bottom + inner.bottom, own.right + inner.right );
  }

  /**
   * Returns true if the border area may show what lies below; true by default.
   */
  protected boolean isBorderTransparent( PaintContext pc )
  {
    return true;
  }

  /**
   * Returns true if the area is filled before the interior is painted.
   */
  public boolean isFilled()
  {
    return _filled;
  }

  /**
   * Paints the border over the whole area x, y, w, h; nothing by default.
   */
  protected void paintBorder( PaintContext pc, Graphics g, int x, int y, int w, int h )
  {
  }

  /**
   * Returns the painter hit at x, y in the border area; this painter by default.
   */
  protected Painter getBorderPainterAt( PaintContext pc, int w, int h,
                                        int x, int y, Painter oldPainter )
  {
    return this;
  }

  private Dimension _grow( Dimension size, ImmInsets insets )
  {
    size.width  = (int) Math.min( Short.MAX_VALUE, (long) size.width + insets.left + insets.right );
    size.height = (int) Math.min( Short.MAX_VALUE, (long) size.height + insets.top + insets.bottom );
    return size;
  }

  @Override
  public Dimension getMinimumSize( PaintContext pc )
  {
    return _grow( super.getMinimumSize( pc ), getOwnInsets( pc ) );
  }

  @Override
  public Dimension getPreferredSize( PaintContext pc )
  {
    return _grow( super.getPreferredSize( pc ), getOwnInsets( pc ) );
  }

  @Override
  public Dimension getMaximumSize( PaintContext pc )
  {
    return _grow( super.getMaximumSize( pc ), getOwnInsets( pc ) );
  }

  @Override
  public Dimension getSize( PaintContext pc, int width, int height )
  {
    ImmInsets insets = getOwnInsets( pc );
    Dimension size = super.getSize( pc, width - insets.left - insets.right,
                                        height - insets.top - insets.bottom );
    return _grow( size, insets );
  }

  /**
   * A point in the interior hits what the wrapped painter reports there, or this painter when
   * the border is filled; a point in the border is left to getBorderPainterAt.
   */
  @Override
  public Painter getPainterAt( PaintContext pc, int width, int height,
                               int x, int y, Painter identical )
  {
    if ((x < 0) || (y < 0) || (x >= width) || (y >= height))
      return null;

    ImmInsets insets = getOwnInsets( pc );
    int iw = width - insets.left - insets.right;
    int ih = height - insets.top - insets.bottom;
    int ix = x - insets.left;
    int iy = y - insets.top;

    if ((ix >= 0) && (iy >= 0) && (ix < iw) && (iy < ih))
    {
      Painter hit = super.getPainterAt( pc, iw, ih, ix, iy, identical );

      return ((hit == null) && _filled) ? this : hit;
    }

    return getBorderPainterAt( pc, width, height, x, y, identical );
  }

  @Override
  public boolean isTransparent( PaintContext pc )
  {
    return isBorderTransparent( pc ) || (!_filled && super.isTransparent( pc ));
  }

  @Override
  public void paint( PaintContext pc, Graphics g,
                     int x, int y, int width, int height )
  {
    if (_filled)
    {
      ImmInsets fill = getOwnFillInsets( pc );
      g.setColor( pc.getPaintBackground() );
      g.fillRect( x + fill.left, y + fill.top,
                  width - fill.left - fill.right, height - fill.top - fill.bottom );
    }

    paintBorder( pc, g, x, y, width, height );

    ImmInsets insets = getOwnInsets( pc );
    super.paint( pc, g, x + insets.left, y + insets.top,
                 width - insets.left - insets.right, height - insets.top - insets.bottom );
  }

  private boolean _filled;
}
