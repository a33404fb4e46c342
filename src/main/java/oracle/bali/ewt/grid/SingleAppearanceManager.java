package oracle.bali.ewt.grid;

import java.awt.Component;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import oracle.bali.ewt.graphics.Appearance;

/**
 * An appearance manager that returns the same appearance for every cell in the
 * grid. If no appearance is set on the class, then the default appearance for
 * a Grid is returned.
 */
public class SingleAppearanceManager extends AbstractAppearanceManager
{
  /**
   * Internal method for creating the default appearance.
   */
  private Appearance _createAppearance()
  {
    return (Appearance) UIManager.get("Grid.DefaultAppearance");
  }

  /**
   * Internal method for lazily creating the default appearance as well
   * as returning any appearance set previously.
   */
  private Appearance _getAppearance()
  {
    // Created on first use, so a look and feel default is fetched only when no appearance was set.
    if (_appearance == null)
      _appearance = _createAppearance();

    return _appearance;
  }

  /**
   * Get the appearance to be uniformly used throughout the entire grid.
   * <p>
   * If the appearance is not already set, then the default appearance
   * is assigned and used.
   * <p>
   * A copy of the appearance is made and returned.
   *
   * @return The appearance.
   * @see oracle.bali.ewt.graphics.Appearance
   */
  public Appearance getAppearance()
  {
    // Returns a copy, so a caller changing it does not alter what the grid paints with.
    return _getAppearance().copy();
  }

  /**
   * Looks up the appearance for the cell at the given column or row,
   * or at the global level.
   */
  public Appearance getCellPaintingAppearance(int column, int row)
  {
    // Returns the stored instance without copying, unlike getAppearance.
    return _getAppearance();
  }

  /**
   * Set the appearance to be uniformly used throughout the entire grid. A
   * copy of the appearance is stored, and the grid is repainted.
   *
   * @param appearance     The appearance to use when painting.
   *
   * @see oracle.bali.ewt.graphics.Appearance
   */
  public void setAppearance(Appearance appearance)
  {
    // Stores a copy, so later changes to the argument do not reach the grid. A null argument
    // throws.
    _appearance = appearance.copy();

    Component grid = getGrid();
    if (grid != null)
    {
      grid.repaint();
    }
  }

  /**
   * Sets the grid with which this object is meant to manage the
   * appearance of cells.
   */
  public void setGrid(Grid grid)
  {
    super.setGrid(grid);
  }

  /**
   * Drops an appearance taken from the look and feel so that it is
   * created again on next use.
   */
  public void updateUI()
  {
    // Only a UIResource appearance is dropped. The next lookup fetches the current look and feel
    // default.
    if (_appearance instanceof UIResource)
      _appearance = null;
  }

  private Appearance _appearance;
}
