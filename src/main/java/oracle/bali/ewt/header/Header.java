package oracle.bali.ewt.header;

import java.awt.BorderLayout;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.model.TwoDModel;

/**
 * A header shown beside a table's grid: it holds a Grid of its own that
 * fills it. A horizontal header (orientation 0) runs along the columns, a
 * vertical one (1) along the rows.
 */
public class Header extends LWComponent
{
  public static final int HORIZONTAL = 0;

  public static final int VERTICAL = 1;

  public Header(Grid grid, int orientation)
  {
    setLayout(new BorderLayout());
    _grid = grid;
    _orientation = orientation;
    add(grid, BorderLayout.CENTER);
  }

  public Grid getGrid()
  {
    return _grid;
  }

  public TwoDModel getModel()
  {
    return _grid.getModel();
  }

  public int getOrientation()
  {
    return _orientation;
  }

  private Grid _grid;
  private int _orientation;
}
