/*
 * Holds the foreground, background, selection foreground, selection background and font a cell is
 * painted with. Each is a plain field, set by the constructor or its setter and returned as
 * stored. copy() clones field by field, so the copy shares the same Color and Font objects.
 */
package oracle.bali.ewt.graphics;

import java.awt.Color;
import java.awt.Font;

/**
 * The colors and font a cell is painted with; a null value leaves the component's own.
 */
public class Appearance
  implements Cloneable
{
  public Appearance()
  {
  }

  public Appearance( Color foreground, Color background,
                     Color selectForeground, Color selectBackground, Font font )
  {
    _foreground = foreground;
    _background = background;
    _selectForeground = selectForeground;
    _selectBackground = selectBackground;
    _font = font;
  }

  /**
   * Returns a copy of the same class.
   */
  public Appearance copy()
  {
    try
    {
      // For this Cloneable class Object.clone does not throw; the catch only turns the checked
      // exception of a subclass's clone into an unchecked one.
      return (Appearance) clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException( e );
    }
  }

  public Color getForeground()
  {
    return _foreground;
  }

  public void setForeground( Color foreground )
  {
    _foreground = foreground;
  }

  public Color getBackground()
  {
    return _background;
  }

  public void setBackground( Color background )
  {
    _background = background;
  }

  public Color getSelectForeground()
  {
    return _selectForeground;
  }

  public void setSelectForeground( Color selectForeground )
  {
    _selectForeground = selectForeground;
  }

  public Color getSelectBackground()
  {
    return _selectBackground;
  }

  public void setSelectBackground( Color selectBackground )
  {
    _selectBackground = selectBackground;
  }

  public Font getFont()
  {
    return _font;
  }

  public void setFont( Font font )
  {
    _font = font;
  }

  private Color _foreground;
  private Color _background;
  private Color _selectForeground;
  private Color _selectBackground;
  private Font _font;
}
