/*
 * Centers the wrapped painter inside the offered area at its preferred size, capped to that area,
 * for both painting and hit testing. _getPaintSize works out the capped size. paint shifts the
 * origin right and down by half the spare space, and getPainterAt shifts the hit point back by the
 * same amount, so a hit lands where the painting is.
 */
package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Paints the wrapped painter at its preferred size, no larger than the area, centered in it.
 */
public class FixedAlignmentPainter
  extends AbstractWrappingPainter
{
  public FixedAlignmentPainter( Painter wrapped )
  {
    super( wrapped );
  }

  private Dimension _getPaintSize( PaintContext pc, int width, int height )
  {
    Dimension size = getWrappedPainter( pc ).getPreferredSize( pc );

    // Each side is capped on its own, so a preferred 50x20 in a 30x40 area gives 30x20.
    return new Dimension( Math.min( size.width, width ), Math.min( size.height, height ) );
  }

  @Override
  public Painter getPainterAt( PaintContext pc, int width, int height,
                               int x, int y, Painter identical )
  {
    Dimension size = _getPaintSize( pc, width, height );

    // For a width of 100 and a paint width of 40 the offset is 30, so a hit at x 35 is passed on
    // as x 5 in the wrapped painter's coordinates.
    return super.getPainterAt( pc, size.width, size.height,
                               x - (width - size.width) / 2, y - (height - size.height) / 2,
                               identical );
  }

  @Override
  public Dimension getSize( PaintContext pc, int width, int height )
  {
    // Takes the whole offered area, although only the centered part is painted.
    return new Dimension( width, height );
  }

  @Override
  public int getRepaintFlags( PaintContext pc )
  {
    // Bit 0x80 is added because the centered position moves whenever the painted size changes.
    return super.getRepaintFlags( pc ) | 0x80;
  }

  @Override
  public void paint( PaintContext pc, Graphics g,
                     int x, int y, int width, int height )
  {
    Dimension size = _getPaintSize( pc, width, height );

    // Integer division rounds the offset down, so 7 spare pixels give an offset of 3.
    super.paint( pc, g, x + (width - size.width) / 2, y + (height - size.height) / 2,
                 size.width, size.height );
  }
}
