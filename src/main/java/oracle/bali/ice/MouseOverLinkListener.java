package oracle.bali.ice;

import java.util.EventListener;

/**
 * This interface is implemented by a class that is interested
 * in receiving mouseOverLink events.
 * <p>
 *
 * mouseOverLink events are generated when the mouse is
 * moved in, around, and over an HREF.  mouseOverLink events are
 * different from regular Java mouse over events in that they
 * are only generated if the mouse is over a link.
 */

public interface MouseOverLinkListener extends EventListener
{
  /**
   * Invoked when a mouse is clicked over a link.
   */

  public void mouseOverLinkClicked(MouseOverLinkEvent e);


  /**
   * Invoked when a mouse enters a link.
   */

  public void mouseOverLinkEntered(MouseOverLinkEvent e);


  /**
   * Invoked when a mouse exits a link.
   */

  public void mouseOverLinkExited(MouseOverLinkEvent e);


  /**
   * Invoked when a mouse is moved over a link.
   */

  public void mouseOverLinkMoved(MouseOverLinkEvent e);

}
