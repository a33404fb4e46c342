/*
 * Keeps the column axis's elements beside the names the Crosstab makes for them, so an index
 * picked in the header maps back to its element.
 */
package oracle.disco.layout;

import oracle.disco.model.WorksheetLayoutElement;

/**
 * The column header of a worksheet's Crosstab: the elements of the column axis.
 */
class ColumnHeader extends oracle.dss.util.gui.layout.ColumnHeader
  implements LayoutElementContainer
{
  public ColumnHeader(Crosstab crosstab)
  {
    super(null, 0);
    _crosstab = crosstab;
  }

  public WorksheetLayoutElement getItem(int index)
  {
    return _items[index];
  }

  public void setItems(WorksheetLayoutElement[] items)
  {
    // Null becomes an empty array, so getItem then throws for any index instead of failing on
    // null.
    _items = (items == null) ? new WorksheetLayoutElement[0] : items;
    setItems(_crosstab.getItemNames(_items));
  }

  public void selectionChanged()
  {
    _crosstab.columnSelectionChanged();
  }

  private Crosstab _crosstab;
  private WorksheetLayoutElement[] _items = new WorksheetLayoutElement[0];
}
