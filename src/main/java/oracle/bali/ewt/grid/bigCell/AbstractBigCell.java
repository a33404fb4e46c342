package oracle.bali.ewt.grid.bigCell;

import java.awt.Point;
import java.awt.Rectangle;

import oracle.bali.ewt.grid.Grid;

/**
 * A cell that covers a block of a grid's cells: it starts at its origin
 * (column, row) and spans getColumnCount() columns and getRowCount() rows.
 */
public abstract class AbstractBigCell
{
  public abstract int getColumn();

  public abstract int getRow();

  public abstract int getColumnCount();

  public abstract int getRowCount();

  /**
   * Converts a point of the grid, lying over the grid cell at (column, row)
   * that the big cell covers, to the coordinates of the big cell, whose
   * origin is the top left corner of its first cell. The grid hands its
   * cells' input handlers points in its own coordinates.
   */
  public static Point convertPoint(Grid grid, AbstractBigCell cell,
    int column, int row, int x, int y)
  {
    Rectangle origin = grid.getCellBounds(cell.getColumn(), cell.getRow());
    return new Point(x - origin.x, y - origin.y);
  }
}
