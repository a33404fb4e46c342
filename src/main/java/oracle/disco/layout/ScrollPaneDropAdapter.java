package oracle.disco.layout;

import oracle.bali.ewt.pivot.PivotHeader;
import oracle.dss.util.gui.layout.LayoutComponent;

/**
 * Makes a scroll pane of a worksheet's Crosstab a target of dragged layout elements, with the
 * rules of any crosstab layout; as a worksheet layout moves elements and swaps none, an element
 * dropped on another of its own part moves there.
 */
class ScrollPaneDropAdapter extends oracle.dss.util.gui.layout.ScrollPaneDropAdapter
{
  public ScrollPaneDropAdapter(CrosstabScrollPane scrollPane, Crosstab crosstab)
  {
    super(scrollPane, (LayoutComponent) scrollPane.getViewport().getView());
    _scrollPane = scrollPane;
    _crosstab = crosstab;
  }

  protected void setDropLocation(int location)
  {
    _scrollPane.setDropLocation(location);
  }

  protected void pivot(Object source, int sourceIndex, Object target, int targetIndex)
  {
    _crosstab.firePivotEvent(source, sourceIndex, target, targetIndex);
  }

  protected void swap(Object source, int sourceIndex, Object target, int targetIndex)
  {
    pivot(source, sourceIndex, target, targetIndex);
  }

  protected void axisItemToDataPoint(Object source, int sourceIndex)
  {
    if (source instanceof PivotHeader)
      _crosstab.axisItemToDataPoint((PivotHeader) source, sourceIndex);
    else
      pivot(source, sourceIndex, _crosstab.getDataPointGrid(), 0);
  }

  protected void dataPointToAxisItem(int sourceIndex)
  {
    _crosstab.dataPointToAxisItem(sourceIndex);
  }

  private CrosstabScrollPane _scrollPane;
  private Crosstab _crosstab;
}
