package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Window helpers.
 */
public class WindowUtils
{
  private WindowUtils()
  {
  }

  /**
   * Centers the window over the parent when it is showing, else on the screen.
   */
  public static void centerWindow(Window window, Window parent)
  {
    Rectangle area = ((parent != null) && parent.isShowing())
      ? parent.getBounds()
      : window.getGraphicsConfiguration().getBounds();

    window.setLocation(area.x + (area.width - window.getWidth()) / 2,
                       area.y + (area.height - window.getHeight()) / 2);
  }

  /**
   * Returns the component itself when it is a window, else the window that
   * holds it, or null when it is in none.
   */
  public static Window getWindow(Component component)
  {
    Component c = component;
    while ((c != null) && !(c instanceof Window))
      c = c.getParent();
    return (Window)c;
  }
}
