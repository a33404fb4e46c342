package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Basic implementation of CellInputHandler that delegates all of its
 * methods to another default CellInputHandler. Subclasses can override
 * <code>getCellInputhandler()</code> to intercept all of these events and
 * redirect them to some other CellInputHandler, or can override the
 * individual handler methods to perform specialized behavior.
 * <p>
 * The primary purpose of this class is to coordinate input handling of
 * multiple CellInputHandler instances. The custom handler deciding between
 * them can contain a single nested handler, to which calls from the Grid are
 * delegated transparently.
 * <p>
 * In addition, subclasses can override <code>translateMouseEvent()</code>
 * to translate mouse events from a coordinate space local to the grid to a
 * coordinate space local to the cell before they are forwarded to the
 * appropriate CellInputHandler.

 */
public abstract class ProxyInputHandler extends CellInputHandler
{
  /**
   * Creates a ProxyInputHandler that uses the NullInputHandler for its
   * delegate.
   */
 protected ProxyInputHandler()
  {
    // Starts with the shared NullInputHandler handler as delegate. Replace it through
    // setDefaultCellInputHandler or by overriding getCellInputHandler.
    this(NullInputHandler.getCellInputHandler());
  }

  /**
   * Creates a new ProxyHandler that delegates to the given handler.
   */
  protected ProxyInputHandler(CellInputHandler input)
  {
    // Stored without a null check. Only updateUI tests the delegate for null, so every other
    // method needs a non-null handler from getCellInputHandler.
    _input = input;
  }

  /**
   * Cancels the editing of a given cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void cancelEdit(Grid grid, int column, int row)
  {
    // The handler is looked up again on every call. An override that chooses per cell must return
    // the same handler for a cell across startEdit, commitEdit and cancelEdit.
    getCellInputHandler(grid, column, row).cancelEdit(grid, column, row);
  }

  /**
   * Commits the editing of a cell. This method is delegated to the input
   * handler returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return The value to be used as the new cell value. Depending on the
   *   implementation, this may either be a String representation of
   *   the the value of the editing control, or an Object.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public Object commitEdit(Grid grid, int column, int row)
  {
    // The delegate's value is returned unchanged, whether it is a String or another Object.
    return getCellInputHandler(grid, column, row).commitEdit(grid, column, row);
  }

  /**
   * Called on focus gained. This method is delegated to the input handler
   * returned by getCellInputHandler.
   *
   * @param event      The initial event that caused focus (can be null).
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void focusGained(AWTEvent event, Grid grid, int column, int row)
  {
    // The event may be null and is passed on as is.
    getCellInputHandler(grid, column, row).focusGained(event, grid, column, row);
  }

  /**
   * Called on focus lost. This method is delegated to the input handler
   * returned by getCellInputHandler.
   *
   * @param event      The focus event that caused focus to be lost.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void focusLost(AWTEvent event, Grid grid, int column, int row)
  {
    getCellInputHandler(grid, column, row).focusLost(event, grid, column, row);
  }

  /**
   * Get the CellInputHandler to which the Grid events are currently being
   * delegated.
   * <p>
   * This method is called for each event that the class handles, and is never
   * cached by the ProxyInputHandler; this allows subclasses to override this
   * method and conditionally select a CellInputHandler for the given cell
   * coordinates.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return The CellInputHandler to use.
   */
  public CellInputHandler getCellInputHandler(Grid grid, int column, int row)
  {
    // The base version ignores grid, column and row. Every forwarding method calls this, so an
    // override decides routing for all of them.
    return _input;
  }

  /** Returns the CellInputHandler being used by default.
   */
  public CellInputHandler getDefaultCellInputHandler()
  {
    // Returns the stored delegate even when an override of getCellInputHandler routes elsewhere.
    return _input;
  }

  /**
   * Get the edit control. This method is delegated to the input handler
   * returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return The control to be used for editing of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public Component getEditControl(Grid grid, int column, int row)
  {
    return getCellInputHandler(grid, column, row).getEditControl(grid, column, row);
  }

  /**
   * Get the bounds of the edit control. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return The bounds relative to the cell, or <code>null</code> if the
   *   control fills the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public Rectangle getEditControlBounds(Grid grid, int column, int row)
  {
    // A null result means the control fills the cell, and it is passed through untouched.
    return getCellInputHandler(grid, column, row).getEditControlBounds(
                                                            grid, column, row);
  }

  /**
   * Get the set of focusable components in the edit control. This method is
   * delegated to the input handler returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return The list of focusable components.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public Component[] getFocusableComponents(Grid grid, int column, int row)
  {
    return getCellInputHandler(grid, column, row).getFocusableComponents(grid,
                                                                         column,
                                                                         row);
  }

  /**
   * Check if the cell is in a dirty state. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return <code>true</code> if the cell is dirty.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public boolean isDirty(Grid grid, int column, int row)
  {
    return getCellInputHandler(grid, column, row).isDirty(grid, column, row);
  }

  /**
   * Called on key press in the cell. This method is delegated to the input
   * handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void keyPressed(KeyEvent event, Grid grid, int column, int row)
  {
    // A consumed key press is not forwarded. An override that consumes the event before calling
    // super keeps it from the delegate.
    if (!event.isConsumed())
      getCellInputHandler(grid, column, row).keyPressed(event, grid, column, row);
  }

  /**
   * Called on key release in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void keyReleased(KeyEvent event, Grid grid, int column, int row)
  {
    // Same consumed-event rule as keyPressed.
    if (!event.isConsumed())
      getCellInputHandler(grid, column, row).keyReleased(event, grid, column, row);
  }

  /**
   * Called on key typing in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void keyTyped(KeyEvent event, Grid grid, int column, int row)
  {
    // Same consumed-event rule as keyPressed.
    if (!event.isConsumed())
      getCellInputHandler(grid, column, row).keyTyped(event, grid, column, row);
  }

  /**
   * Called on mouse click in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void mouseClicked(MouseEvent event, Grid grid, int column, int row)
  {
    if (!event.isConsumed())
    {
      // The handler is chosen from column and row before the event is translated, so the choice
      // never depends on translated coordinates.
      CellInputHandler input = getCellInputHandler(grid, column, row);
      // Lets a subclass shift the event into cell coordinates for the delegate.
      translateMouseEvent(event, grid, column, row, true);
      input.mouseClicked(event, grid, column, row);
      // Restores grid coordinates. The same MouseEvent object goes back to the grid, so the before
      // and after calls must stay paired.
      translateMouseEvent(event, grid, column, row, false);
    }
  }

  /**
   * Called on mouse drag in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void mouseDragged(MouseEvent event, Grid grid, int column, int row)
  {
    if (!event.isConsumed())
    {
      CellInputHandler input = getCellInputHandler(grid, column, row);
      // Same translate, deliver, restore order as mouseClicked.
      translateMouseEvent(event, grid, column, row, true);
      input.mouseDragged(event, grid, column, row);
      translateMouseEvent(event, grid, column, row, false);
    }
  }

  /**
   * Called on mouse enter in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void mouseEntered(MouseEvent event, Grid grid, int column, int row)
  {
    if (!event.isConsumed())
    {
      CellInputHandler input = getCellInputHandler(grid, column, row);
      // Same translate, deliver, restore order as mouseClicked.
      translateMouseEvent(event, grid, column, row, true);
      input.mouseEntered(event, grid, column, row);
      translateMouseEvent(event, grid, column, row, false);
    }
  }

  /**
   * Called on mouse exit in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void mouseExited(MouseEvent event, Grid grid, int column, int row)
  {
    if (!event.isConsumed())
    {
      CellInputHandler input = getCellInputHandler(grid, column, row);
      // Same translate, deliver, restore order as mouseClicked.
      translateMouseEvent(event, grid, column, row, true);
      input.mouseExited(event, grid, column, row);
      translateMouseEvent(event, grid, column, row, false);
    }
  }

  /**
   * Called on mouse moved in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void mouseMoved(MouseEvent event, Grid grid, int column, int row)
  {
    if (!event.isConsumed())
    {
      CellInputHandler input = getCellInputHandler(grid, column, row);
      // Same translate, deliver, restore order as mouseClicked.
      translateMouseEvent(event, grid, column, row, true);
      input.mouseMoved(event, grid, column, row);
      translateMouseEvent(event, grid, column, row, false);
    }
  }

  /**
   * Called on mouse press in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void mousePressed(MouseEvent event, Grid grid, int column, int row)
  {
    if (!event.isConsumed())
    {
      CellInputHandler input = getCellInputHandler(grid, column, row);
      // Same translate, deliver, restore order as mouseClicked.
      translateMouseEvent(event, grid, column, row, true);
      input.mousePressed(event, grid, column, row);
      translateMouseEvent(event, grid, column, row, false);
    }
  }

  /**
   * Called on mouse release in the cell. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void mouseReleased(MouseEvent event, Grid grid, int column, int row)
  {
    if (!event.isConsumed())
    {
      CellInputHandler input = getCellInputHandler(grid, column, row);
      // Same translate, deliver, restore order as mouseClicked.
      translateMouseEvent(event, grid, column, row, true);
      input.mouseReleased(event, grid, column, row);
      translateMouseEvent(event, grid, column, row, false);
    }
  }

  /** Sets the default cell input handler used by this object
   */
  public void setDefaultCellInputHandler(CellInputHandler input_)
  {
    // Changes only the default. An overriding getCellInputHandler may still return other handlers.
    _input = input_;
  }

  /**
   * Called to start the cell editing. This method is delegated to the
   * input handler returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   * @param value      The value of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public void startEdit(Grid grid, int column, int row, Object value)
  {
    getCellInputHandler(grid, column, row).startEdit(grid, column, row, value);
  }

  /**
   * Called from each of this class' mouse event-handling methods before and
   * after delegating to the actual CellInputHandler. Subclasses can override
   * it to alter the MouseEvent's coordinates to be local to the cell.
   *
   * @param event      The original event.
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   * @param before     <code>true</code> if the event hasn't been handled yet,
   *                   or <code>false</code> if it is being passed back to the
   *                   grid.
   */
  protected void translateMouseEvent(MouseEvent event,
                                     Grid grid,
                                     int column,
                                     int row,
                                     boolean before)
  {
    // do nothing by default
  }

  /**
   * Validate the focus. This method is delegated to the input handler
   * returned by getCellInputHandler.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @see #getCellInputHandler(Grid, int, int)
   */
  public boolean validateFocus(Grid grid, int column, int row)
  {
    // The delegate's answer decides the result.
    return getCellInputHandler(grid, column, row).validateFocus(grid, column, row);
  }

  /**
   * Forwards the look and feel update to the default input handler.
   */
  public void updateUI()
  {
    // Only the default delegate is updated. Handlers that an override of getCellInputHandler picks
    // per cell do not get updateUI from here.
    CellInputHandler delegate = getDefaultCellInputHandler();
    if (delegate != null)
      delegate.updateUI();
  }

  /**
   * Null only if a caller passes or sets null.
   */
  private CellInputHandler _input;
}
