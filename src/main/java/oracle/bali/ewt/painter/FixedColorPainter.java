/*
 * Supplies the wrapped painter's color from either a fixed Color or a key resolved against the
 * paint UI defaults.
 */
package oracle.bali.ewt.painter;

import java.awt.Color;

/**
 * Sets a fixed color.
 */
public class FixedColorPainter
  extends ColorChange
{
  public FixedColorPainter( Painter wrapped, Color color )
  {
    super( wrapped );
    
    _color = color;
  }

  public FixedColorPainter( Painter wrapped, Object colorKey )
  {
    super( wrapped );
    
    _colorKey = colorKey;
  }
    
  @Override
  public Color getColor( PaintContext pc )
  {
    if (_color != null)
    {
      return _color;
    }
    else
    {
      // Reached when built with a key or a null color; the key is looked up again on every call.
      return pc.getPaintUIDefaults().getColor( _colorKey );
    }
  }

  @Override
  public int getRepaintFlags( PaintContext pc )
  {
    return super.getRepaintFlags( pc )
          & ~0x200;
  }

  private Color _color;
  private Object _colorKey;
}
