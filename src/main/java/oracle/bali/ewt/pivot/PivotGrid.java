package oracle.bali.ewt.pivot;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.table.SpreadTable;

/**
 * The SpreadTable of a PivotTable: its data grid, its two pivot headers and
 * the corner where they meet, laid out by PivotGridLayout.
 */
public class PivotGrid extends SpreadTable
{
  PivotGrid(PivotTable pivotTable, TwoDModel model, PivotHeader columnHeader,
    PivotHeader rowHeader)
  {
    super(new PivotGridLayout(), model, columnHeader, rowHeader);
    _pivotTable = pivotTable;
    setCornerComponent("UPPER_LEFT_CORNER", new LWComponent());
  }

  public PivotTable getPivotTable()
  {
    return _pivotTable;
  }

  /**
   * Returns true between a column or row resize that was let through and
   * its end.
   */
  public boolean isCurrentlyResizing()
  {
    return _currentlyResizing;
  }

  public void setCurrentlyResizing(boolean resizing)
  {
    _currentlyResizing = resizing;
  }

  private PivotTable _pivotTable;
  private boolean _currentlyResizing;
}
