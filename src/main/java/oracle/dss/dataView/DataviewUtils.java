package oracle.dss.dataView;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Sizing helpers shared by the parts of a Dataview.
 */
public class DataviewUtils
{
  /**
   * Scales a size by a zoom factor in percent, rounding to the nearest pixel.
   */
  public static int scaleByZoom(int value, int zoomFactor)
  {
    return Math.round(value * zoomFactor / 100f);
  }

  /**
   * @return true for every BorderPainter style but BORDER_NONE
   */
  public static boolean hasBorder(int borderStyle)
  {
    return borderStyle != BorderPainter.BORDER_NONE;
  }

  /**
   * Aligns a FlowLayout with a SwingConstants LEFT, CENTER or RIGHT alignment. Other layouts and
   * alignments are left as they are.
   */
  public static void setFlowAlignment(LayoutManager layout, int alignment)
  {
    if (layout instanceof FlowLayout)
    {
      FlowLayout fl = (FlowLayout)layout;
      if (alignment == SwingConstants.LEFT)
        fl.setAlignment(FlowLayout.LEFT);
      else if (alignment == SwingConstants.CENTER)
        fl.setAlignment(FlowLayout.CENTER);
      else if (alignment == SwingConstants.RIGHT)
        fl.setAlignment(FlowLayout.RIGHT);
    }
  }

  /**
   * Grows a text height so that the underlines, drawn 2 and 4 pixels below the baseline, fit
   * even with fonts whose descent is small.
   */
  public static int adjustForEnhancedFont(int height, boolean underline, boolean doubleUnderline)
  {
    if (underline)
      return height + 2;
    if (doubleUnderline)
      return height + 4;
    return height;
  }
}
