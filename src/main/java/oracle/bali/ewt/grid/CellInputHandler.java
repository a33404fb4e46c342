package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Handles the input of the cells of a Grid: the Grid passes it the mouse, key and focus events of
 * a cell with the cell's column and row, and edits a cell through its edit control. Every method
 * does nothing by default, and a cell without an edit control cannot be edited.
 */
public abstract class CellInputHandler
{
  /**
   * Returns the control that edits the cell, or null.
   */
  public Component getEditControl(Grid grid, int column, int row)
  {
    return null;
  }

  /**
   * Returns the bounds of the edit control relative to the cell, or null when it fills the cell.
   */
  public Rectangle getEditControlBounds(Grid grid, int column, int row)
  {
    return null;
  }

  /**
   * Returns the components of the edit control that can take the focus.
   */
  public Component[] getFocusableComponents(Grid grid, int column, int row)
  {
    return new Component[0];
  }

  /**
   * Loads the cell's value into the edit control.
   */
  public void startEdit(Grid grid, int column, int row, Object value)
  {
  }

  /**
   * Returns the edited value, to be stored in the cell.
   */
  public Object commitEdit(Grid grid, int column, int row)
  {
    return null;
  }

  public void cancelEdit(Grid grid, int column, int row)
  {
  }

  /**
   * Returns true if the edit control holds a value that differs from the cell's.
   */
  public boolean isDirty(Grid grid, int column, int row)
  {
    return false;
  }

  /**
   * Returns false to keep the focus from moving to the cell.
   */
  public boolean validateFocus(Grid grid, int column, int row)
  {
    return true;
  }

  /**
   * @param event the event that moved the focus to the cell, or null
   */
  public void focusGained(AWTEvent event, Grid grid, int column, int row)
  {
  }

  public void focusLost(AWTEvent event, Grid grid, int column, int row)
  {
  }

  public void keyPressed(KeyEvent event, Grid grid, int column, int row)
  {
  }

  public void keyReleased(KeyEvent event, Grid grid, int column, int row)
  {
  }

  public void keyTyped(KeyEvent event, Grid grid, int column, int row)
  {
  }

  public void mouseClicked(MouseEvent event, Grid grid, int column, int row)
  {
  }

  public void mouseDragged(MouseEvent event, Grid grid, int column, int row)
  {
  }

  public void mouseEntered(MouseEvent event, Grid grid, int column, int row)
  {
  }

  public void mouseExited(MouseEvent event, Grid grid, int column, int row)
  {
  }

  public void mouseMoved(MouseEvent event, Grid grid, int column, int row)
  {
  }

  public void mousePressed(MouseEvent event, Grid grid, int column, int row)
  {
  }

  public void mouseReleased(MouseEvent event, Grid grid, int column, int row)
  {
  }

  /**
   * Called when the look and feel changes.
   */
  public void updateUI()
  {
  }
}
