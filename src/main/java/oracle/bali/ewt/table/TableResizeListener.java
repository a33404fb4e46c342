package oracle.bali.ewt.table;

import java.util.EventListener;

/**
 * Listener for the resizing of a table's columns and rows. Cancelling a
 * "-ing" event stops the resize.
 */
public interface TableResizeListener extends EventListener
{
  public void columnResizing(TableEvent e);

  public void columnResized(TableEvent e);

  public void rowResizing(TableEvent e);

  public void rowResized(TableEvent e);
}
