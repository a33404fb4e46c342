package oracle.bali.ewt.painter;

import javax.swing.Icon;

/**
 * Draws a single icon image. This will be useful for, say, rendering a JButton.
 */
public class FixedIconPainter
  extends IconPainter
{
  /**
   * A null icon is rejected here, so getIconData never returns null and size and paint always use
   * this icon.
   */
  public FixedIconPainter( Icon icon )
  {
    if (icon == null) throw new IllegalArgumentException();

    _icon = icon;
  }

  @Override
  protected Icon getIconData( PaintContext pc )
  {
    return _icon;
  }
  
  private Icon _icon;
}
