package oracle.bali.ewt.grid;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.model.TwoDModelListener;

/**
 * An appearance manager that groups the rows into sets that are
 * alternatively highlighted. The highlight color and the number of
 * rows per group are configurable; the other groups use the grid's
 * background. The default highlight color is light yellow, and the
 * default rows per highlighted group is 1, meaning that the rows
 * alternate between the grid background and yellow.
 *
 */
public class RowGroupingAppearance implements AppearanceManager
{
  /**
   * Creates a row grouping appearance manager that highlights the
   * rows in alternating groups of one in light yellow.
   */
  public RowGroupingAppearance()
  {
    // (255,255,200) is the light yellow. One row per group makes rows alternate singly.
    this(new Color(255,255,200), 1);
  }

  /**
   * Creates a row grouping appearance manager that highlights the
   * rows in alternating groups of the given number of rows in some
   * color.
   */
  public RowGroupingAppearance(Color highlightColor,
                               int highlightedRowCount)
  {
    setColor(highlightColor);
    setRows(highlightedRowCount);
  }

  /**
   * Looks up the appearance for the cell at the given row and column,
   * or at the global level.
   */
  public Appearance getCellPaintingAppearance(int column, int row)
  {
    // Uses the visible index rather than the model row, so hidden rows do not break the
    // alternation. setGrid must have been called first.
    return _getAppearance(_grid.getRowVisibleIndex(row));
  }

  /**
   * Get the color of the shaded rows.
   */
  public Color getColor()
  {
    return _color;
  }

  /**
   * Get the number of rows per color group.
   */
  public int getRows()
  {
    return _rows;
  }

  /**
   * Returns the model listener; this object has none.
   */
  public TwoDModelListener getTwoDModelListener()
  {
    // this object is not observing the two-dimensional model
    return null;
  }

  /**
   * Sets the color of the shaded rows.
   */
  public void setColor(Color color)
  {
    // Compares by identity, so an equal but distinct Color still updates and repaints.
    if (getColor() != color)
    {
      _color = color;
      // Only the first appearance carries the highlight. The second takes the grid background when
      // it is created.
      if (_firstAppearance != null)
        _firstAppearance.setBackground(color);

      if (_grid != null)
        _grid.repaint();
    }
  }

  /**
   * Sets the grid with which this object is meant to manage the
   * appearance of cells.
   */
  public void setGrid(Grid grid)
  {
    _grid = grid;
  }

  /**
   * Set the number of rows per color group.
   */
  public void setRows(int rows)
  {
    if (getRows() != rows)
    {
      _rows = rows;

      if (_grid != null)
        _grid.repaint();
    }
  }

  /**
   * Drops appearances taken from the look and feel so that they are
   * created again on next use.
   */
  public void updateUI()
  {
    // Only appearances from the look and feel are dropped. They are rebuilt on the next lookup
    // with the current color and background.
    if (_firstAppearance instanceof UIResource)
      _firstAppearance = null;

    if (_secondAppearance instanceof UIResource)
      _secondAppearance = null;
  }

  private Appearance _createAppearance(Color background)
  {
    Appearance appearance = ((Appearance) UIManager.get("Grid.DefaultAppearance")).copy();
    appearance.setBackground(background);
    return appearance;
  }

  /**
   * Both appearances are created on first use and then shared by every cell of their group.
   */
  private Appearance _getAppearance(int row)
  {
    // Example with rows = 2: visible indices 0,1 and 4,5 give row % 4 < 2 and use the first
    // appearance. Indices 2,3 use the second.
    int rows = getRows();
    Appearance appearance;

    // determine whether we're in the first group or the second group
    // and look up the appropriate appearance
    if ((row % (2 * rows)) < rows)
    {
      // get the first group
      if (_firstAppearance == null)
        _firstAppearance = _createAppearance(getColor());

      appearance = _firstAppearance;
    }
    else
    {
      // get the second group
      if (_secondAppearance == null)
        _secondAppearance = _createAppearance(_grid.getBackground());

      appearance = _secondAppearance;
    }

    return appearance;
  }

  private Grid _grid;
  /**
   * Lazily created and shared by all cells in their group.
   */
  private Appearance _firstAppearance, _secondAppearance;
  private int _rows;
  private Color _color;
}
