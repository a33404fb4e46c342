/*
 * A shared painter that does nothing, reached through getPainter. It reports zero sizes, empty
 * insets and no flags, is never hit and paints nothing, so it can fill a painter slot where
 * nothing should appear.
 */
package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.bali.ewt.util.ImmInsets;

/**
 * Paints nothing, takes no space and is never hit.
 */
public class NullPainter
  implements BorderPainter
{
  /**
   * Private, so the instance held in _sPainter is the only one.
   */
  private NullPainter()
  {
  }

  public static NullPainter getPainter()
  {
    return _sPainter;
  }

  public ImmInsets getInsets( PaintContext pc )
  {
    return ImmInsets.getEmptyInsets();
  }

  public Dimension getMinimumSize( PaintContext pc )
  {
    // A fresh Dimension is built on each call, so a caller may change it without affecting other
    // callers.
    return new Dimension( 0, 0 );
  }

  public Dimension getPreferredSize( PaintContext pc )
  {
    return new Dimension( 0, 0 );
  }

  public Dimension getMaximumSize( PaintContext pc )
  {
    return new Dimension( 0, 0 );
  }

  public Dimension getSize( PaintContext pc, int width, int height )
  {
    return new Dimension( 0, 0 );
  }

  public Painter getPainterAt( PaintContext pc, int width, int height,
                               int x, int y, Painter identical )
  {
    // Null means no hit, so hit testing never stops at this painter.
    return null;
  }

  public int getInvalidateFlags( PaintContext pc )
  {
    return 0;
  }

  public int getRepaintFlags( PaintContext pc )
  {
    // No context change alters its size or its painting, so both the invalidate and the repaint
    // flags are 0.
    return 0;
  }

  public boolean isTransparent( PaintContext pc )
  {
    // It paints no pixels, so whatever lies beneath it must still be painted.
    return true;
  }

  public void paint( PaintContext pc, Graphics g,
                     int x, int y, int width, int height )
  {
    // nothing to paint
  }

  private static final NullPainter _sPainter = new NullPainter();
}
