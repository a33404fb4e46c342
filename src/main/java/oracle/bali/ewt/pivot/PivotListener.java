package oracle.bali.ewt.pivot;

import java.util.EventListener;

/**
 * Receives the pivot and swap requests of a pivot table.
 */
public interface PivotListener extends EventListener
{
  public void pivot(PivotEvent e);

  public void swap(PivotEvent e);
}
