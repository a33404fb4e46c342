package oracle.bali.ewt.grid;

import javax.swing.UIManager;

import oracle.bali.ewt.painter.AbstractWrappingPainter;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.Painter;
import oracle.bali.ewt.selection.Cell;

/**
 * Basic implementation of Painter that delegates all of its methods to
 * another default Painter. Subclasses can override <code>getPainter</code> to
 * intercept all of these events and redirect them to some other Painter, or can
 * override each of the individual paint methods to perform specialized
 * behavior.
 * <p>
 * The primary purpose of this class is to coordinate multiple Painters for
 * a Grid, for example to use a specialized painter for each column.
 */
public abstract class ProxyPainter extends AbstractWrappingPainter
{
  /**
   * Creates a new ProxyPainter with the default painter initialized
   * to the <code>Grid.DefaultCellPainter</code> value of the UIManager.
   */
  protected ProxyPainter()
  {
    // If the UIManager has no such entry, null is stored and getDefaultPainter tries the lookup
    // again later.
    this((Painter)UIManager.get("Grid.DefaultCellPainter"));
  }

  /**
   * Creates a new ProxyPainter with the given default painter. If the
   * painter is <code>null</code>, then the <code>Grid.DefaultCellPainter</code>
   * value of the UIManager is used.
   */
  protected ProxyPainter(Painter painter)
  {
    _default = painter;
  }

  /**
   * Get the default painter.
   *
   * @return The default painter.
   */
  public Painter getDefaultPainter()
  {
    // Resolved lazily. A painter missing at construction, or cleared with setDefaultPainter(null),
    // is looked up in the UIManager on next use.
    if (_default == null)
    {
      _default = (Painter) UIManager.get("Grid.DefaultCellPainter");
    }

    return _default;
  }

  /**
   * Get the Painter to which the Grid events are currently being
   * delegated.
   * <p>
   * This method is called for each event that the class handles; subclasses
   * can override this method to select a Painter for the given cell.
   *
   * @param grid       The given grid.
   * @param column     The column of the cell.
   * @param row        The row of the cell.
   *
   * @return The Painter to use.
   */
  public Painter getPainter(Grid grid, int column, int row)
  {
    return getDefaultPainter();
  }

  /**
   * Gets a wrapped painter using the <code>Cell</code> paint property set
   * on the <code>PaintContext</code>. The <code>getPainter</code> method
   * is called with the values obtained from the <code>Cell</code>.
   */
  @Override
  protected Painter getWrappedPainter(PaintContext context)
  {
    // The context must carry both "Cell" and "Grid" paint data. Without a Cell, reading
    // cell.column throws NullPointerException.
    Cell cell = (Cell) context.getPaintData("Cell");
    Grid grid = (Grid) context.getPaintData("Grid");
    int column = cell.column;
    int row = cell.row;

    Painter painter = getPainter(grid, column, row);

    // An override of getPainter may return null for cells it does not handle, and those fall back
    // to the default.
    if (painter == null)
    {
      painter = getDefaultPainter();
    }

    return painter;
  }

  /**
   * Set the default painter.
   *
   * @see #getDefaultPainter()
   */
  public void setDefaultPainter(Painter painter)
  {
    _default = painter;
  }

  /**
   * Null means it is looked up from the UIManager on the next getDefaultPainter.
   */
  private Painter _default;
}
