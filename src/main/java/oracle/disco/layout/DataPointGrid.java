package oracle.disco.layout;

import oracle.disco.model.WorksheetLayoutElement;

/**
 * The grid of a worksheet's Crosstab that shows the data points, across (orientation 0) or down
 * (orientation 1).
 */
class DataPointGrid extends oracle.dss.util.gui.layout.DataPointGrid
  implements LayoutElementContainer
{
  public DataPointGrid(Crosstab crosstab)
  {
    super(null, -1);
    _crosstab = crosstab;
  }

  public WorksheetLayoutElement getItem(int index)
  {
    return _items[index];
  }

  public void setItems(WorksheetLayoutElement[] items)
  {
    _items = (items == null) ? new WorksheetLayoutElement[0] : items;
    setItems(_crosstab.getItemNames(_items));
  }

  public void selectionChanged()
  {
    _crosstab.gridSelectionChanged();
  }

  private Crosstab _crosstab;
  private WorksheetLayoutElement[] _items = new WorksheetLayoutElement[0];
}
