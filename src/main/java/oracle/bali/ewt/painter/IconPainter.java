package oracle.bali.ewt.painter;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Draws an icon object from PaintContext which implements javax.swing.Icon.
 * 
 * The paint data can be set using <a
 * href="#getData">IconPainter.getData()</a> or by providing an alternate key
 * value to the constructor.
 */
public class IconPainter
  extends AbstractPainter
{
  /**
   * Constructs an icon painter using the icon registered at
   * PaintContext.ICON_KEY
   */
  public IconPainter()
  {
    this( PaintContext.ICON_KEY );
  }

  /** Constructs an icon painter using an alternate key to get the icon data. */
  public IconPainter( Object key )
  {
    _dataKey = key;
  }

  /**
   * Paint data that is not an Icon reads as null, so the cast in getIconData never fails and
   * callers see a missing icon instead.
   */
  @Override
  protected Object getData( PaintContext pc )
  {
    Object o = super.getData( pc );

    if (o instanceof Icon)
    {
      return o;
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Gets the key that this painter indexes in the PaintData table. This key is
   * set at the time of creation.
   * 
   * @see PaintContext#getPaintUIDefaults()
   */
  @Override
  protected Object getDataKey()
  {
    return _dataKey;
  }

  /**
   * Look up the key registered in the constructor to find the icon object in
   * the paint data table. Make certain that this icon implements
   * javax.swing.Icon.
   * 
   * @see #getDataKey
   */
  protected Icon getIconData( PaintContext pc )
  {
    return (Icon) getData( pc );
  }

  /**
   * Reports the icon's natural size, or 0x0 when there is no icon.
   */
  @Override
  public Dimension getMinimumSize( PaintContext pc )
  {
    Icon icon = getIconData( pc );

    return (icon != null) ? new Dimension( icon.getIconWidth(), icon.getIconHeight() )
                          : new Dimension( 0, 0 );
  }

  @Override
  public int getRepaintFlags( PaintContext pc )
  {
    // no invalidate, no repaint
    return 0;
  }

  /**
   * Size never depends on the offered bounds, so a layout cannot stretch an icon.
   */
  @Override
  public Dimension getSize( PaintContext pc, int width, int height )
  {
    // ignore passed in size
    return getMinimumSize( pc );
  }

  /** Icons handle their own transparency */ 
  public boolean isTransparent( PaintContext pc )
  {
    return true;
  }

  /**
   * Draws icon obtained from the value at the key in PaintContext Note: the
   * width and height arguments are ignored.
   */
  @Override
  public void paint( PaintContext pc, Graphics g, 
                     int x, int y, 
                     int width, int height )
  {
    // The icon is drawn at x, y at its own size, using the component from the context as the
    // icon's component argument.
    Icon icon = getIconData( pc );

    if (icon != null)
    {
      icon.paintIcon( pc.getComponent(), g, x, y );
    }
  }

  // instance data
  private Object _dataKey;
}
