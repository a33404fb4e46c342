package oracle.bali.ewt.model;

import java.util.EventListener;

/**
 * Told when the values or the dimensions of a TwoDModel change.
 */
public interface TwoDModelListener
  extends EventListener
{
  public void modelChanged( TwoDModel model );
}
