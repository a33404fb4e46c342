/*
 * Answers a painter's questions from one JComponent. The font, colors, enabled state, orientation
 * and parent background are read from the component each time they are asked for, and the
 * component also serves as the image observer. Paint data comes from an LWComponent's own
 * getPaintData, else from the component's client properties.
 */
package oracle.bali.ewt.painter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.image.ImageObserver;

import javax.swing.JComponent;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import oracle.bali.ewt.LWComponent;

/**
 * A PaintContext that reads the font, colors, state and reading direction of a component. The
 * paint data is that of an LWComponent, else the component's client properties.
 */
public class JPaintContext
  implements PaintContext
{
  public JPaintContext( JComponent component )
  {
    _component = component;
  }

  public Object getPaintData( Object key )
  {
    if (_component instanceof LWComponent)
      return ((LWComponent) _component).getPaintData( key );

    // A null key yields null without consulting the client properties.
    return (key == null) ? null : _component.getClientProperty( key );
  }

  public UIDefaults getPaintUIDefaults()
  {
    return UIManager.getDefaults();
  }

  public int getPaintState()
  {
    // Only the disabled bit is ever reported, and an enabled component gives state 0.
    return _component.isEnabled() ? 0 : STATE_DISABLED;
  }

  public ImageObserver getImageObserver()
  {
    return _component;
  }

  public Component getComponent()
  {
    return _component;
  }

  public int getReadingDirection()
  {
    // Maps the orientation to the PaintContext codes: 1 for left-to-right, 2 for right-to-left.
    return _component.getComponentOrientation().isLeftToRight() ? 1 : 2;
  }

  public Font getPaintFont()
  {
    return _component.getFont();
  }

  public Color getPaintForeground()
  {
    return _component.getForeground();
  }

  public Color getPaintBackground()
  {
    return _component.getBackground();
  }

  public Color getSurroundingColor()
  {
    Container parent = _component.getParent();

    // When the component has no parent yet, its own background is used as the surrounding color.
    return (parent != null) ? parent.getBackground() : _component.getBackground();
  }

  private JComponent _component;
}
