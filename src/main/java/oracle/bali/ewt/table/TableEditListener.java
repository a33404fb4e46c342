package oracle.bali.ewt.table;

import java.util.EventListener;

/**
 * Listener for the edits of a table's cells.
 */
public interface TableEditListener extends EventListener
{
  /**
   * Called before a cell is changed; cancelling the event stops the edit.
   */
  public void cellEditing(TableEvent e);

  /**
   * Called after a cell has been changed.
   */
  public void cellEdited(TableEvent e);
}
