package oracle.disco.layout;

import oracle.bali.ewt.painter.Painter;

/**
 * Paints the corner of a worksheet's Crosstab, as the corner of any crosstab layout is painted.
 */
class CornerPainter
{
  private CornerPainter()
  {
  }

  public static Painter getPainter()
  {
    return oracle.dss.util.gui.layout.CornerPainter.getPainter();
  }
}
