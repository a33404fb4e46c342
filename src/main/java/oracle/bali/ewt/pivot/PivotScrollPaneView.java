package oracle.bali.ewt.pivot;

import java.awt.Component;

import javax.swing.JViewport;

/**
 * A viewport that shows the grid of one of a pivot table's headers, so
 * that the header can scroll; its orientation names the header.
 */
public class PivotScrollPaneView extends JViewport
{
  public PivotScrollPaneView(PivotTable pivotTable, int orientation,
    Component view)
  {
    _pivotTable = pivotTable;
    _orientation = orientation;
    setView(view);
  }

  public PivotTable getPivotTable()
  {
    return _pivotTable;
  }

  public int getOrientation()
  {
    return _orientation;
  }

  private PivotTable _pivotTable;
  private int _orientation;
}
