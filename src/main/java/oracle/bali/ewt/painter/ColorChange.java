package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints the wrapped painter with the foreground of the context replaced by getColor.
 */
public abstract class ColorChange
  extends AbstractWrappingPainter
{
  protected ColorChange( Painter wrapped )
  {
    super( wrapped );
  }

  /**
   * Returns the foreground the wrapped painter paints with.
   */
  public abstract Color getColor( PaintContext pc );

  @Override
  public void paint( final PaintContext pc, Graphics g,
                     int x, int y, int width, int height )
  {
    final Color color = getColor( pc );

    PaintContext colored = new PaintContextProxy()
    {
      @Override
      protected PaintContext getPaintContext()
      {
        return pc;
      }

      @Override
      public Color getPaintForeground()
      {
        return color;
      }
    };

    super.paint( colored, g, x, y, width, height );
  }
}
