package oracle.bali.ewt.grid;

import oracle.bali.ewt.model.TwoDModelListener;

/**
 * Base of the appearance managers: keeps the grid, and has no model listener.
 */
public abstract class AbstractAppearanceManager implements AppearanceManager
{
  public Grid getGrid()
  {
    return _grid;
  }

  public void setGrid(Grid grid)
  {
    _grid = grid;
  }

  public TwoDModelListener getTwoDModelListener()
  {
    return null;
  }

  public void updateUI()
  {
  }

  private Grid _grid;
}
