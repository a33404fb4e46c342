package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints a piece of a component through a PaintContext, which supplies the data, colors and
 * font. A painter keeps no per-component state, so one instance may serve many components.
 * <p>
 * The invalidate flags tell which changes of the context may change the painter's size; the
 * repaint flags tell which changes may change what it paints. Bit 0x80 stands for a change of
 * the painted size, 0x100 for the font and 0x200 for the foreground.
 */
public interface Painter
{
  public Dimension getMinimumSize( PaintContext pc );

  public Dimension getPreferredSize( PaintContext pc );

  public Dimension getMaximumSize( PaintContext pc );

  /**
   * Returns the size the painter takes when it is offered <i>width</i> by <i>height</i>.
   */
  public Dimension getSize( PaintContext pc, int width, int height );

  /**
   * Returns the painter hit at x, y, relative to the painter's origin, when it is painted at
   * <i>width</i> by <i>height</i>, or null when nothing is hit. <i>identical</i> is the painter
   * that was hit the last time, if any.
   */
  public Painter getPainterAt( PaintContext pc, int width, int height,
                               int x, int y, Painter identical );

  public int getInvalidateFlags( PaintContext pc );

  public int getRepaintFlags( PaintContext pc );

  /**
   * Returns true if the painter may leave some pixels of its area unpainted.
   */
  public boolean isTransparent( PaintContext pc );

  public void paint( PaintContext pc, Graphics g,
                     int x, int y, int width, int height );
}
