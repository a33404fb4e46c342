/*
 * Scroll pane that draws a black drop-feedback bar, 4 pixels tall and the full width, over its
 * contents whenever a drop location other than -1 is set. With the default flag the bar sits at
 * the top edge; otherwise it is drawn 11 pixels down.
 */
package oracle.disco.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JScrollPane;

class CrosstabScrollPane extends JScrollPane
{
  public CrosstabScrollPane(Component comp)
  {
    this(comp, true);
  }

  public CrosstabScrollPane(Component comp, boolean horizontal)
  {
    super(comp);
    _horizontalFeedback = horizontal;
    _dropLocation = -1;
  }

  public void setDropLocation(int location)
  {
    // Repaints only on a real change, and synchronously, so the bar follows a drag without waiting
    // for the event queue; passing -1 removes the bar.
    if (location != _dropLocation)
    {
      _dropLocation = location;
      paintImmediately(0,0,getWidth(),getHeight());
    }
  }


  /**
   * Returning false lets revalidate() climb past this pane to its ancestors.
   */
  public boolean isValidateRoot()
  {
    return false;
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    if (_dropLocation != -1)
    {
      Color color = g.getColor();
      g.setColor(Color.black);

      if (_horizontalFeedback)
        g.fillRect(0, 0, getWidth(), _FEEDBACK_SIZE);
      else
        g.fillRect(0, 11, getWidth(), _FEEDBACK_SIZE);

      // Restores the previous color so later painting with this Graphics is unaffected.
      if (color != null)
        g.setColor(color);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Instance data
  // ---------------------------------------------------------------------------------------------

  private int _dropLocation;

  // ---------------------------------------------------------------------------------------------
  // Static data
  // ---------------------------------------------------------------------------------------------
  
  private static final int _FEEDBACK_SIZE = 4;

  private boolean _horizontalFeedback;
}
