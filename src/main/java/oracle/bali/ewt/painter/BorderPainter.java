package oracle.bali.ewt.painter;

import oracle.bali.ewt.util.ImmInsets;

/**
 * A painter that paints a border around an interior.
 */
public interface BorderPainter
  extends Painter
{
  /**
   * Returns the space the border takes on each side.
   */
  public ImmInsets getInsets( PaintContext pc );
}
