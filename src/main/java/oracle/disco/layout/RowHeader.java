/*
 * Keeps the row axis's elements beside the names the Crosstab makes for them, and tells the
 * Crosstab when the row selection changes.
 */
package oracle.disco.layout;

import oracle.disco.model.WorksheetLayoutElement;

/**
 * The row header of a worksheet's Crosstab: the elements of the row axis.
 */
class RowHeader extends oracle.dss.util.gui.layout.RowHeader
  implements LayoutElementContainer
{
  public RowHeader(Crosstab crosstab)
  {
    super(null, 1);
    _crosstab = crosstab;
  }

  public WorksheetLayoutElement getItem(int index)
  {
    return _items[index];
  }

  public void setItems(WorksheetLayoutElement[] items)
  {
    _items = (items == null) ? new WorksheetLayoutElement[0] : items;
    // The names go to the inherited overload; they come from the array just stored, so getItem's
    // direct index matches what is shown.
    setItems(_crosstab.getItemNames(_items));
  }

  public void selectionChanged()
  {
    _crosstab.rowSelectionChanged();
  }

  private Crosstab _crosstab;
  private WorksheetLayoutElement[] _items = new WorksheetLayoutElement[0];
}
