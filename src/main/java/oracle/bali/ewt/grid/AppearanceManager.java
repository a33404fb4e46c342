package oracle.bali.ewt.grid;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.model.TwoDModelListener;

/**
 * Gives the Appearance each cell of a Grid is painted with.
 */
public interface AppearanceManager
{
  public Appearance getCellPaintingAppearance(int column, int row);

  /**
   * Returns the listener the grid registers on its model, or null.
   */
  public TwoDModelListener getTwoDModelListener();

  public void setGrid(Grid grid);

  /**
   * Called when the look and feel changes.
   */
  public void updateUI();
}
