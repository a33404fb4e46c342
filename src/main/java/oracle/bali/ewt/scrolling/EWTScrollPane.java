package oracle.bali.ewt.scrolling;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A scroll pane over one component.
 */
public class EWTScrollPane extends JScrollPane
{
  public EWTScrollPane(Component view)
  {
    super(view);
  }
}
