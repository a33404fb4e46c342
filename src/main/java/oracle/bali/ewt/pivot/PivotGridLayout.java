/*
 * Lays out a SpreadTable container as an optional row header, column header and corner around a
 * grid, mirrored horizontally for right-to-left reading. Children are registered under the tags
 * "grid", "rowHeader" and "columnHeader" and removed by identity; layoutContainer then places them
 * from the table's row header width, column header height and inner origin. Minimum and preferred
 * sizes both come from the table's own preferred size.
 */
package oracle.bali.ewt.pivot;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.table.SpreadTable;

final class PivotGridLayout implements LayoutManager
{
  public void addLayoutComponent(String tag, Component component)
  {
    // Unknown tags are ignored; the tag must not be null since equals is called on it.
    if (tag.equals("grid"))
    {
      _grid = (Grid)component;
    }
    else if (tag.equals("rowHeader"))
    {
      _rowHeader = (Header)component;
    }
    else if (tag.equals("columnHeader"))
    {
      _columnHeader = (Header)component;
    }
  }
  
  public void layoutContainer(Container container)
  {
    SpreadTable pivotGrid = (SpreadTable)container;
    
    boolean dirLTR = (pivotGrid.getActualReadingDirection() == SpreadTable.READING_DIRECTION_LEFT_TO_RIGHT);

    Dimension gridSize     = pivotGrid.getSize();

    // An empty container skips layout, leaving children at their previous bounds.
    if ((gridSize.width == 0) || (gridSize.height == 0))
      return;

    int rowHeaderWidth = pivotGrid.getRowHeaderWidth();

    int columnHeaderHeight = pivotGrid.getColumnHeaderHeight();

    Point origin = pivotGrid.getInnerOrigin();
    int gridX = origin.x;
    int gridY = origin.y;

    // set proper bounds based on table visibility properties and size

    if (pivotGrid.isRowHeaderVisible() && (_rowHeader != null))
    {
      _rowHeader.setVisible(true);

      int headerX = 0;

      // Right-to-left puts the row header at the right edge: width 400, header width 80 and origin
      // x 0 give x 320.
      if (dirLTR)
        headerX = origin.x;
      else
        headerX = (gridSize.width - rowHeaderWidth + origin.x);

      // The row header starts below the column header and takes the remaining height.
      _rowHeader.setBounds(headerX, (columnHeaderHeight + origin.y), rowHeaderWidth, (gridSize.height - columnHeaderHeight));
    }
    else if (_rowHeader != null)
    {
      _rowHeader.setVisible(false);
    }
    
    if (pivotGrid.isColumnHeaderVisible() && (_columnHeader != null))
    {
      _columnHeader.setVisible(true);
      
      int headerX = 0;

      if (dirLTR)
        headerX = rowHeaderWidth + origin.x;
      else
        headerX = origin.x;

      _columnHeader.setBounds(headerX, origin.y, (gridSize.width - rowHeaderWidth), columnHeaderHeight);
    }
    else if (_columnHeader != null)
    {
      _columnHeader.setVisible(false);
    }

    // position the grid

    if (dirLTR)
      gridX += rowHeaderWidth;

    gridY += columnHeaderHeight;
    
    // The grid runs from gridX to the right edge plus one pixel: width 400, origin x 0 and header
    // width 80 left-to-right give gridX 80 and width 321; the height follows the same rule.
    int newGridWidth = gridSize.width - gridX + 1;

    // Right-to-left the grid starts at the origin, so the visible row header's width is subtracted
    // instead: 400 - 0 + 1 - 80 = 321.
    if (!dirLTR && pivotGrid.isRowHeaderVisible())
      newGridWidth -= rowHeaderWidth;

    _grid.setBounds(gridX, gridY, newGridWidth, gridSize.height - gridY + 1);

    // The corner is placed only when both headers show, using the left corner for left-to-right
    // and the right corner for right-to-left.
    if (pivotGrid.isColumnHeaderVisible() && pivotGrid.isRowHeaderVisible())
    {
      Component corner = null;
      
      if (dirLTR)
      {
        corner = pivotGrid.getCornerComponent("UPPER_LEFT_CORNER");

        if (corner != null)
          corner.setBounds(origin.x, origin.y, rowHeaderWidth, columnHeaderHeight);
      }
      else
      {
        corner = pivotGrid.getCornerComponent("UPPER_RIGHT_CORNER");

        if (corner != null)
          corner.setBounds((gridX  + gridSize.width - rowHeaderWidth), origin.y, rowHeaderWidth, columnHeaderHeight);
      }

      if (corner != null)
        corner.setVisible(true);
    }
  }
  
  public Dimension minimumLayoutSize(Container container)
  {
    return preferredLayoutSize(container);
  }
  
  public Dimension preferredLayoutSize(Container container)
  {
    return ((SpreadTable)container).getPreferredSize();
  }
  
  
  public void removeLayoutComponent(Component component)
  {
    if (component == _grid)
    {
      _grid = null;
    }
    else if (component == _rowHeader)
    {
      _rowHeader = null;
    }
    else if (component == _columnHeader)
    {
      _columnHeader = null;
    }
  }
  
  /**
   * Set through addLayoutComponent; _grid must be registered before layoutContainer runs, which
   * uses it without a null check.
   */
  Grid    _grid;

  Header _rowHeader;
  Header _columnHeader;
}
