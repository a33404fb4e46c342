package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import oracle.bali.ewt.util.ImmInsets;

/**
  * Draws a border painter, with an inner edge painter.<br>
  * <br>
  * The edge painter is placed just inside the outer border, on the edge given
  * by the location, and takes its preferred width or height there.
  * <p>
  * @see BorderPainter
  */
public class InnerEdgeBorderPainterJoiner
  extends AbstractBorderPainter
{
  /**
   * Constructs a painter with an outer border and an inner edge painter at
   * the given location.
   */
  public InnerEdgeBorderPainterJoiner( BorderPainter outerBorder,
                                       Painter edgePainter,
                                       int location )
  {
    this( null, outerBorder, edgePainter, location );
  }

  /**
   * Constructs a painter with a supplied base painter, an outer border and an
   * inner edge painter at the given location.
   */
  public InnerEdgeBorderPainterJoiner( Painter subPainter,
                                       BorderPainter outerBorder,
                                       Painter edgePainter,
                                       int location )
  {
    super( subPainter );

    // Null parts are replaced by the null painter, so no later call needs a null check.
    if (outerBorder == null)outerBorder = NullPainter.getPainter();
    if (edgePainter == null)edgePainter = NullPainter.getPainter();

    _outerBorder = outerBorder;
    _edgePainter = edgePainter;
    _edgeLocation = location;
  }

  /**
    * Resolves the default edge location constant to an absolute edge location,
    * depending on the reading direction.
    */
  private int _getActualLocation(PaintContext pc) {
    // Explicit locations pass through unchanged. DEFAULT resolves to LEFT unless the reading
    // direction is 2, in which case it resolves to RIGHT. ANTIDEFAULT resolves the opposite way.
    int actual = _edgeLocation;
    if (actual == LOCATION_DEFAULT || actual == LOCATION_ANTIDEFAULT)
    {
      // XOR isRightToLeft and direction
      boolean leftEdge = (pc.getReadingDirection() == 2) ^
                         (actual == LOCATION_DEFAULT);
      actual = leftEdge ? LOCATION_LEFT : LOCATION_RIGHT;
    }

    return actual;
  }

  /** Finds the painter at the given point of the border.
   */
  @Override
  protected Painter getBorderPainterAt( PaintContext pc, int w, int h, 
                                        int x, int y, Painter oldPainter )
  {
    // The edge's place and size here match paintBorder, so change both together.
    ImmInsets outerInsets = _outerBorder.getInsets( pc );
    Dimension innerSize  = _edgePainter.getPreferredSize( pc );
    
    int top = outerInsets.top;
    int left = outerInsets.left;
    int edgeWidth = w - left - outerInsets.right;
    int edgeHeight = h - top - outerInsets.bottom;
    
    // An unrecognised location makes the edge fill the whole inner area.
    switch (_getActualLocation(pc)) {
      case LOCATION_RIGHT:
        left += edgeWidth - innerSize.width;
        edgeWidth = innerSize.width; break;
      case LOCATION_TOP:
        edgeHeight = innerSize.height; break;
      case LOCATION_BOTTOM:
        top += edgeHeight - innerSize.height;
        edgeHeight = innerSize.height; break;
      case LOCATION_LEFT:
        edgeWidth = innerSize.width; break;
    }

    Painter retval = _edgePainter.getPainterAt( pc, 
                                                edgeWidth, 
                                                edgeHeight,
                                                x - left, y - top,
                                                oldPainter );

    // The edge painter is tested first, then the outer border.
    if (retval == null)
    {
      retval = _outerBorder.getPainterAt( pc, w, h, x, y, oldPainter );
    }

    // If this painter was the previous hit, any hit is reported as this painter.
    if (oldPainter == this &&
        retval != null)
    {
      retval = this;
    }

    return retval;
  }
  
  public @Override
  int getInvalidateFlags( PaintContext pc )
  {
    // Combines the flags of both parts, so a change in either one is reported.
    return _outerBorder.getInvalidateFlags( pc ) |
           _edgePainter.getInvalidateFlags( pc );
  }  


  /** Overriding AbstractBorderPainter subclass.
   */
  protected @Override
  ImmInsets getOwnInsets( PaintContext pc )
  {
    // The edge adds its preferred width or height to the outer inset on its side. For example,
    // outer insets of 2 and an edge preferring 10x6 at TOP give top 8, left 2, bottom 2, right 2.
    ImmInsets outerInsets = _outerBorder.getInsets( pc );
    Dimension innerSize  = _edgePainter.getPreferredSize( pc );
    
    int top = outerInsets.top;
    int left = outerInsets.left;
    int bottom = outerInsets.bottom;
    int right = outerInsets.right;
    
    switch (_getActualLocation(pc)) {
      case LOCATION_RIGHT:
        right += innerSize.width; break;
      case LOCATION_TOP:
        top += innerSize.height; break;
      case LOCATION_BOTTOM:
        bottom += innerSize.height; break;
      case LOCATION_LEFT:
        left += innerSize.width; break;
    }
    
    return new ImmInsets( top, left, bottom, right );
  }  

  /** Overriding AbstractBorderPainter subclass.
   */
  public @Override
  int getRepaintFlags( PaintContext pc )
  {
    return _outerBorder.getRepaintFlags( pc )|
           _edgePainter.getRepaintFlags( pc );
  }

  /**
   * The border is transparent if the outer border or the edge painter is transparent.
   */
  protected @Override
  boolean isBorderTransparent( PaintContext pc )
  {
    return _outerBorder.isTransparent( pc )||
           _edgePainter.isTransparent( pc );
  }

  protected @Override
  void paintBorder( PaintContext pc, Graphics g, int x, int y, int w, int h )
  {
    // The outer border is painted first, so the edge is drawn over it.
    _outerBorder.paint( pc, g, x, y, w, h );
    
    ImmInsets outerInsets = _outerBorder.getInsets( pc );
    Dimension innerSize  = _edgePainter.getPreferredSize( pc );
    
    int top = outerInsets.top;
    int left = outerInsets.left;
    int bottom = outerInsets.bottom;
    int right = outerInsets.right;
    
    // From here, w and h are the inner area inside the outer insets.
    w = w - left - right;
    h = h - top - bottom;
    
    // For example, with w = 100, outer insets of 2 and an edge 10 wide at RIGHT, the inner width
    // is 96, so the edge is painted at x + 88 with width 10. TOP and LEFT keep the inner corner
    // and shrink only the size. An unrecognised location makes the edge fill the whole inner area.
    switch (_getActualLocation(pc)) {
      case LOCATION_RIGHT:
        left += w - innerSize.width;
        w = innerSize.width; break;
      case LOCATION_TOP:
        h = innerSize.height; break;
      case LOCATION_BOTTOM:
        top += h - innerSize.height;
        h = innerSize.height; break;
      case LOCATION_LEFT:
        w = innerSize.width; break;
    }
    
    _edgePainter.paint( pc, g, x + left, y + top, w, h );
  }
  
  private BorderPainter _outerBorder;
  
  private Painter _edgePainter;

  private int _edgeLocation;

  /**
   * location property name for _edgeLocation
   */
  public static final int LOCATION_RIGHT   = 0;
  /**
   * location property name for _edgeLocation
   */
  public static final int LOCATION_TOP     = 1;
  /**
   * location property name for _edgeLocation
   */
  public static final int LOCATION_BOTTOM  = 2;
  /**
   * location property name for _edgeLocation
   */
  public static final int LOCATION_LEFT    = 3;
  /**
   * location property name for _edgeLocation. On the edge that is aligned with
   * the reading direction.
   */
  public static final int LOCATION_DEFAULT = 4;
  /**
   * location property name for _edgeLocation. On the edge that is <u> not</u>
   * aligned with the reading direction.
   */
  public static final int LOCATION_ANTIDEFAULT = 5;
  
}
