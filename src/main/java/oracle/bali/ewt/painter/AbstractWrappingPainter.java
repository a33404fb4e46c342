package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A painter that passes every call to the painter it wraps. All calls find that painter through
 * getWrappedPainter, so a subclass may pick it per context.
 */
public abstract class AbstractWrappingPainter
  implements Painter
{
  protected AbstractWrappingPainter()
  {
    this( null );
  }

  /**
   * A null painter wraps the NullPainter.
   */
  protected AbstractWrappingPainter( Painter wrapped )
  {
    _wrapped = (wrapped == null) ? NullPainter.getPainter() : wrapped;
  }

  /**
   * Returns the painter every call is passed to.
   */
  protected Painter getWrappedPainter( PaintContext pc )
  {
    return _wrapped;
  }

  public Dimension getMinimumSize( PaintContext pc )
  {
    return getWrappedPainter( pc ).getMinimumSize( pc );
  }

  public Dimension getPreferredSize( PaintContext pc )
  {
    return getWrappedPainter( pc ).getPreferredSize( pc );
  }

  public Dimension getMaximumSize( PaintContext pc )
  {
    return getWrappedPainter( pc ).getMaximumSize( pc );
  }

  public Dimension getSize( PaintContext pc, int width, int height )
  {
    return getWrappedPainter( pc ).getSize( pc, width, height );
  }

  public Painter getPainterAt( PaintContext pc, int width, int height,
                               int x, int y, Painter identical )
  {
    return getWrappedPainter( pc ).getPainterAt( pc, width, height, x, y, identical );
  }

  public int getInvalidateFlags( PaintContext pc )
  {
    return getWrappedPainter( pc ).getInvalidateFlags( pc );
  }

  public int getRepaintFlags( PaintContext pc )
  {
    return getWrappedPainter( pc ).getRepaintFlags( pc );
  }

  public boolean isTransparent( PaintContext pc )
  {
    return getWrappedPainter( pc ).isTransparent( pc );
  }

  public void paint( PaintContext pc, Graphics g,
                     int x, int y, int width, int height )
  {
    getWrappedPainter( pc ).paint( pc, g, x, y, width, height );
  }

  private Painter _wrapped;
}
