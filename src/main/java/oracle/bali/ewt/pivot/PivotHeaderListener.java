package oracle.bali.ewt.pivot;

import java.util.EventListener;

/**
 * Receives the drill requests and collapses of a pivot table's headers.
 */
public interface PivotHeaderListener extends EventListener
{
  /**
   * The user asked to drill into the header cell of the event.
   */
  public void headerCellDrillRequest(PivotHeaderEvent e);

  /**
   * The user asked to collapse the header cell of the event.
   */
  public void headerCellCollapse(PivotHeaderEvent e);
}
