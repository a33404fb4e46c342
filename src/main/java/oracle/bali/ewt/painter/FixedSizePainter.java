/*
 * Forces a painter to a fixed width, height or both, with -1 leaving a dimension free. Every size
 * query, hit test and paint goes through _adjustSize, which overwrites only the fixed dimensions.
 * When _isFloating is set, the free dimension comes from the superclass call; otherwise fixed
 * defaults stand in.
 */
package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Sets a fixed size.
 */
public class FixedSizePainter
  extends AbstractWrappingPainter
{
  /**
   * Both sentinels are -1, so a size of -1 can't be fixed; any other value, including zero or
   * negative, overwrites that dimension.
   */
  public static final int WIDTH_UNFIXED  =  -1;
  public static final int HEIGHT_UNFIXED =  -1;

  public FixedSizePainter( int width, int height )
  {
    this( null, width, height );
  }

  public FixedSizePainter( Painter wrapped, int width, int height )
  {
    super( wrapped );

    _width  = width;
    _height = height;
    // Floating needs a wrapped painter to ask and at least one free dimension; with no wrapped
    // painter, or both dimensions fixed, the defaults below are used.
    _isFloating = (wrapped != null) && ((width == WIDTH_UNFIXED) || (height == HEIGHT_UNFIXED));
  }
  
  private void _adjustSize( Dimension size )
  {
    // Changes the passed Dimension in place; for example, width 20 with HEIGHT_UNFIXED turns
    // 100x50 into 20x50.
    if (_width  != WIDTH_UNFIXED ) size.width  = _width;
    if (_height != HEIGHT_UNFIXED) size.height = _height;
  } 

  @Override
  public int getInvalidateFlags( PaintContext pc )
  {
    int flags = super.getInvalidateFlags( pc );
    
    if (!_isFloating)
    {
      // Bit 0x80 of the superclass flags is dropped when the size doesn't float; getRepaintFlags
      // does the same.
      flags &= ~0x80;
    }
    
    return flags;
  }
  
  @Override
  public Dimension getMaximumSize( PaintContext pc )
  {
    Dimension size;

    if (_isFloating)
    {
      size = super.getMaximumSize( pc );
    }
    else
    {
      size = new Dimension( 32767, 32767 );
    }

    _adjustSize( size );

    return size;
  }

  @Override
  public Dimension getMinimumSize( PaintContext pc )
  {
    Dimension size;

    if (_isFloating)
    {
      size = super.getMinimumSize( pc );
    }
    else
    {
      size = new Dimension( 1, 1 );
    }

    _adjustSize( size );

    return size;
  }

  @Override
  public Painter getPainterAt( PaintContext pc, int width, int height,
                               int x, int y, 
                               Painter identical )
  {
    // If the size is unfloating, we need to pass in the new height!
    Dimension size = new Dimension( width, height );
    // Hit tests use the adjusted size so they match the area that paint covers.
    _adjustSize( size );

    return super.getPainterAt( pc, size.width, size.height, x, y, identical );
  }

  @Override
  public Dimension getPreferredSize( PaintContext pc )
  {
    Dimension size;

    if (_isFloating)
    {
      size = super.getPreferredSize( pc );
    }
    else
    {
      size = new Dimension( 1, 1 );
    }

    _adjustSize( size );

    return size;
  }

  @Override
  public int getRepaintFlags( PaintContext pc )
  {
    int flags = super.getRepaintFlags( pc );

    if (!_isFloating)
    {
      flags &= ~0x80;
    }

    return flags;
  }

  @Override
  public Dimension getSize( PaintContext pc,
                            int width, int height )
  {
    Dimension size;

    if (_isFloating)
    {
      size = super.getSize( pc, width, height );
    }
    else
    {
      size = new Dimension( width, height );
    }

    _adjustSize( size );

    return size;
  }

  @Override
  public void paint( PaintContext pc, Graphics g, 
                     int x, int y, 
                     int width, int height )
  {
    // If the size is unfloating, we need to pass in the new height!
    Dimension size = new Dimension( width, height );
    _adjustSize( size );

    // A fixed dimension of zero or less, or a passed-in free dimension of zero or less, paints
    // nothing and never reaches the superclass paint.
    if (size.width  <= 0 ||
        size.height <= 0)
    {
      // nothing to render
      return;
    }
    super.paint( pc, g, x, y, size.width, size.height );
  }

  private boolean _isFloating;
  private int     _width;
  private int     _height;
}
