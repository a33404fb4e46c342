package oracle.bali.ewt.painter;

import java.awt.Dimension;

/**
 * Base of the painters: the preferred size is the minimum size, the maximum size is unbounded,
 * an offered size is taken as it is, and a point inside the area hits this painter.
 */
public abstract class AbstractPainter
  implements Painter
{
  /**
   * Returns the paint data at getDataKey().
   */
  protected Object getData( PaintContext pc )
  {
    return pc.getPaintData( getDataKey() );
  }

  /**
   * Returns the key of this painter's paint data; null by default.
   */
  protected Object getDataKey()
  {
    return null;
  }

  public Dimension getPreferredSize( PaintContext pc )
  {
    return getMinimumSize( pc );
  }

  public Dimension getMaximumSize( PaintContext pc )
  {
    return new Dimension( Short.MAX_VALUE, Short.MAX_VALUE );
  }

  public Dimension getSize( PaintContext pc, int width, int height )
  {
    return new Dimension( width, height );
  }

  public Painter getPainterAt( PaintContext pc, int width, int height,
                               int x, int y, Painter identical )
  {
    return ((x >= 0) && (y >= 0) && (x < width) && (y < height)) ? this : null;
  }

  public int getInvalidateFlags( PaintContext pc )
  {
    return 0;
  }

  public int getRepaintFlags( PaintContext pc )
  {
    return 0;
  }

  public boolean isTransparent( PaintContext pc )
  {
    return true;
  }
}
