package oracle.bali.ewt.painter;

import oracle.bali.ewt.util.ImmInsets;

/**
 * Paints the specifed borders.
 * @see BorderPainter
 */
public class FixedBorderPainter
  extends AbstractBorderPainter
{
  /**
   * Constructs a painter for a border with specifed insets.
   */
  public FixedBorderPainter( int top, int left, int bottom, int right )
  {
    this._init( top, left, bottom, right, true );
  }

  /**
   * Constructs a painter for a border with specifed insets and a filled child painter.
   */
  public FixedBorderPainter( Painter painter,
                             int top, int left, int bottom, int right )
  {
    super( painter );

    this._init( top, left, bottom, right, true );
  }

  /**
   * Constructs a painter for a border with specifed insets and child painter.
   */
  public FixedBorderPainter( Painter painter,
                             int top, int left, int bottom, int right, boolean filled )
  {
    super( painter, filled );

    this._init( top, left, bottom, right, true );
  }

  /**
   * Constructs a painter for a border with specifed insets, child painter and a fill policy.
   */
  public FixedBorderPainter( Painter painter,
                             int top, int left, int bottom, int right,
                             boolean filled, boolean fillBorder )
  {
    super( painter, filled );

    this._init( top, left, bottom, right, fillBorder );
  }
  
  /**
   * Every constructor ends here. The insets are fixed from then on, and getOwnInsets returns this
   * same instance for every context.
   */
  private void _init( int top, int left, int bottom, int right,
                      boolean filled )
  {
    _insets = new ImmInsets( top, left, bottom, right );
    _fillBorder = filled;
  }

  /**
   * With the fill border flag set, no fill insets are reported, so the fill also covers the border
   * area. Otherwise the fill is inset by the whole border.
   */
  @Override
  protected ImmInsets getOwnFillInsets( PaintContext pc )
  {
    if (_fillBorder)
    {
      return ImmInsets.getEmptyInsets();
    }
    else
    {
      return getOwnInsets( pc );
    }
  }

  @Override
  protected ImmInsets getOwnInsets( PaintContext pc )
  {
    return _insets;
  }

  protected boolean isBorderTransparent( PaintContext pc )
  {
     ImmInsets insets = _insets;

     return (insets.top    != 0 ||
             insets.left   != 0 ||
             insets.bottom != 0 ||
             insets.right  != 0);
  }

  private ImmInsets _insets;
  private boolean _fillBorder;
}
