/*
 * A column and row pair compared by value, so equal coordinates mean equal cells and equal hashes.
 */
package oracle.bali.ewt.selection;

/**
 * A cell of a grid, by column and row.
 */
public class Cell
{
  public Cell( int column, int row )
  {
    this.column = column;
    this.row = row;
  }

  @Override
  public boolean equals( Object o )
  {
    return (o instanceof Cell) && (((Cell) o).column == column) && (((Cell) o).row == row);
  }

  @Override
  public int hashCode()
  {
    // Cell(2,5) hashes to 67 and Cell(5,2) to 157.
    return column * 31 + row;
  }

  @Override
  public String toString()
  {
    return "Cell[" + column + "," + row + "]";
  }

  public int column;
  public int row;
}
