package oracle.disco.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.border.UIBorderFactory;
import oracle.bali.ewt.event.DeferringPropertyChangeListener;
import oracle.bali.ewt.pivot.PageItem;
import oracle.bali.ewt.selection.Cell;
import oracle.disco.model.CrossTabLayout;
import oracle.disco.model.WorksheetItem;
import oracle.disco.model.WorksheetLayout;
import oracle.disco.model.WorksheetLayoutElement;
import oracle.disco.model.WorksheetPercentage;
import oracle.disco.ui.UIContext;

/**
 * Editor for a crosstab worksheet layout. It holds a checkbox above a panel with the page axis
 * over the crosstab. Axis ids passed to the layout are 1 = columns, 2 = rows, 3 = page and 4 =
 * data points.
 */
public class CrosstabLayoutContainer extends AbstractLayoutContainer
{
  public CrosstabLayoutContainer(UIContext uiContext)
  {
    super(uiContext);

    // Panel holding the checkbox above the crosstab
    JPanel wrapper = new JPanel();
    wrapper.setLayout(new BorderLayout(0,5));

    wrapper.add(BorderLayout.WEST, getCheckbox());

    _listener = new UIListener();
    // Layout changes arrive through the deferring wrapper, while the crosstab's own events go
    // straight to _listener. cleanup must remove each from the source it was added to.
    _deferredListener = new DeferringPropertyChangeListener(_listener);

    _crosstab = new Crosstab(this);
    _crosstab.addPivotListener(getPivotListener());
    _crosstab.addPropertyChangeListener(_listener);

    JPanel crosstabPanel = new JPanel();
    crosstabPanel.setLayout(new BorderLayout());
    crosstabPanel.add(BorderLayout.NORTH, getPageAxis());
    crosstabPanel.add(BorderLayout.CENTER, _crosstab);
    crosstabPanel.setBorder(UIBorderFactory.getLoweredBevelBorder());

    setLayout(new BorderLayout());
    add(BorderLayout.NORTH, wrapper);
    add(BorderLayout.CENTER, crosstabPanel);

    registerDeleteKeyStrokes(_crosstab, true);
  }

  // ---------------------------------------------------------------------------------------------
  // LayoutElementContainerOwner method implementations
  // ---------------------------------------------------------------------------------------------

  public void init(WorksheetLayout layout)
  {
    super.init(layout);
    // Registered here and always removed in cleanup, whether or not dirty is set.
    layout.addPropertyChangeListener(_deferredListener);

    updateDataPointGrid();
    updateXAxis();
    updateYAxis();

    // Check that there is something to edit.
    // Logic: there must of course be some data point items. There must
    // of course be at least one row and one column specified, otherwise
    // why would we want a crosstab?
    CrossTabLayout ctlayout = _getLayout();
    int n;
    WorksheetLayoutElement[] items = ctlayout.getDataPointItems();
    n = items == null ? 0 : items.length;
    // Checks run in order, so only the first missing part is reported: data points, then columns,
    // then rows.
    if (n == 0)
    {
      showError(_NO_DATA_POINTS_KEY);
    }
    else
    {
      items = ctlayout.getXAxisItems();
      n = items == null ? 0 : items.length;
      if (n == 0)
      {
        showError(_NO_COLUMNS_KEY);
      }
      else
      {
        items = ctlayout.getYAxisItems();
        n = items == null ? 0 : items.length;
        if (n == 0)
        {
          showError(_NO_ROWS_KEY);
        }
      }
    }

    revalidate();
    repaint();
  }

  public void cleanup(boolean dirty)
  {
    // Runs on every cleanup. The teardown below only runs when dirty is set, and leaves all three
    // fields null afterwards.
    getWorksheetLayout().removePropertyChangeListener(_deferredListener);

    if (dirty)
    {
      registerDeleteKeyStrokes(_crosstab, false);
      _crosstab.removePivotListener(getPivotListener());
      _crosstab.removePropertyChangeListener(_listener);

      // Items are cleared before _crosstab.cleanup() and before the references are dropped.
      _crosstab.getDataPointGrid().setItems(null);
      _crosstab.getXAxis().setItems(null);
      _crosstab.getYAxis().setItems(null);
      _crosstab.cleanup();
      
      ((BorderLayout) getPageAxis().getParent().getLayout()).removeLayoutComponent(getPageAxis());
      removeAll();

      _crosstab = null;
      _listener = null;
      _deferredListener = null;
    }

    // NOTE: calling this after deregistering the delete key strokes
    super.cleanup(dirty);
  }

  public Component getInitialFocus()
  {
    Component initialFocus = super.getInitialFocus();
    if (initialFocus == null)
      initialFocus = _crosstab;

    return initialFocus;
  }

  protected void updateXAxis()
  {
    WorksheetLayoutElement[] items = _getLayout().getXAxisItems();
    ColumnHeader xAxis = (ColumnHeader) _crosstab.getXAxis();

    // Focus and selection are read before setItems replaces the items, then restored afterwards.
    boolean focusOwner = xAxis.getGrid().hasFocus();
    boolean focusColHdr = xAxis.getRowHeader().hasFocus();
    int selectedIndex = xAxis.getSelectedIndex();

    // we don't want to have the selected item show up  after an update,
    // because that would be a sort of 'illusion', we don't know for sure
    // which item the use selected.
    xAxis.clearSelection();

    // Push to UI
    _crosstab.getXAxis().setItems(items);

    int itemCount = xAxis.getItemCount();

    if (selectedIndex != -1 && itemCount > 0)
    {
      // Clamps to the last remaining item. For example, index 4 with only 3 items left selects
      // index 2.
      if (selectedIndex >= itemCount)
        selectedIndex = itemCount - 1;

      xAxis.setSelectedIndex(selectedIndex);
      if (focusOwner)
      {
        // Focus goes to the same item index that is now selected.
        xAxis.getGrid().setFocusCell(new Cell(0, selectedIndex));
        xAxis.getGrid().requestFocus();
      }
      else if (focusColHdr)
      {
        xAxis.getRowHeader().setFocusItem(selectedIndex);
        xAxis.getRowHeader().requestFocus();
      }
    }

    // If the data points element is now on the columns, the data point orientation changes to 0.
    _checkForDataPointItem(items, 1);

    revalidate();
    repaint();
  }

  protected void updatePageAxis()
  {
    super.updatePageAxis();
    updatePageAxisDataPointName();
    _checkForDataPointItem(_getLayout().getZAxisItems(), 3);
  }

  protected PageAxis createPageAxis()
  {
    return new CrosstabPageAxis(this, getUIContext());
  }

  /**
   * Only one of the crosstab and the page axis holds a selection at a time.
   */
  protected void pageAxisSelectionChanged()
  {
    _crosstab.clearSelection();
  }

  protected void updateBorder(boolean hasItems)
  {
    if (hasItems)
      _crosstab.setBorder(BORDER_SINGLE_LINE);
    else
      _crosstab.setBorder(BORDER_EMPTY);
  }

  protected void moveItem(Object source, int srcIndex,
                          Object target, int targetIndex)
  {
    LayoutElementContainer srcAxis = (LayoutElementContainer) source;
    LayoutElementContainer tarAxis = (LayoutElementContainer) target;

    // Confirmation dialogs may run here. If the user declines, the layout is left unchanged.
    if (!_isMoveOK(srcAxis, srcIndex, tarAxis, targetIndex))
      return;

    int srcXID = _getAxis(srcAxis);
    int tarXID = _getAxis(tarAxis);

    // Cleared before the layout changes, so the selection cannot point at old positions.
    _crosstab.clearSelection();

    WorksheetLayout layout = getWorksheetLayout();

    layout.moveItem(srcXID, srcIndex, tarXID, targetIndex);
  }

  protected void deleteSelectedItem()
  {
    int selectedIndex = -1;
    int selectedXID = -1;

    // A crosstab selection takes precedence. Otherwise the page axis selection is used, with axis
    // id 3.
    if (_crosstab.isSomethingSelected())
    {
      LayoutElementContainer container = _crosstab.getSelectedAxis();

      if (container == null)
        return; // no axis is selected, nothing to do

      selectedXID = _getAxis(container);
      selectedIndex = container.getSelectedIndex();

      // If we're deleting data points, ask if it is okay
      if ( container.getItem(selectedIndex).isDataPointsElement() &&
          !showQuestion(_DELETE_DATA_POINTS_KEY))
      {
        // If the user declines, both values are reset to -1, so nothing is deleted.
        selectedIndex = -1;
        selectedXID = -1;
      }
    }
    else
    {
      PageAxis page = getPageAxis();
      selectedIndex = page.getSelectedIndex();
      if (selectedIndex != -1)
      {
        selectedXID = 3;

        // If we're deleting data points, ask if it is okay
        if (page.getItem(selectedIndex).isDataPointsElement() &&
            !showQuestion(_DELETE_DATA_POINTS_KEY))
        {
          selectedIndex = -1;
          selectedXID = -1;
        }
      }
    }

    if (selectedIndex != -1)
    {
      WorksheetLayout layout = getWorksheetLayout();

      layout.deleteItem(selectedXID, selectedIndex);
    }
  }

  void updateYAxis()
  {
    WorksheetLayoutElement[] items = _getLayout().getYAxisItems();
    RowHeader yAxis = (RowHeader) _crosstab.getYAxis();

    boolean focusOwner = yAxis.getGrid().hasFocus();
    boolean focusRowHdr = yAxis.getColumnHeader().hasFocus();
    int selectedIndex = yAxis.getSelectedIndex();

    // we don't want to have the selected item show up  after an update,
    // because that would be a sort of 'illusion', we don't know for sure
    // which item the use selected.
    yAxis.clearSelection();

    // Push to UI
    _crosstab.getYAxis().setItems(items);

    int itemCount = yAxis.getItemCount();

    if (selectedIndex != -1 && itemCount > 0)
    {
      if (selectedIndex >= itemCount)
        selectedIndex = itemCount - 1;

      yAxis.setSelectedIndex(selectedIndex);
      if (focusOwner)
      {
        // the row header's items are the columns of its grid
        yAxis.getGrid().setFocusCell(new Cell(selectedIndex, 0));
        yAxis.getGrid().requestFocus();
      }
      else if (focusRowHdr)
      {
        yAxis.getColumnHeader().setFocusItem(selectedIndex);
        yAxis.getColumnHeader().requestFocus();
      }
    }

    // If the data points element is now on the rows, the data point orientation changes to 1.
    _checkForDataPointItem(items, 2);

    revalidate();
    repaint();
  }

  void updateDataPointGrid()
  {
    WorksheetLayoutElement[] items = _getLayout().getDataPointItems();
    DataPointGrid dataPointGrid = (DataPointGrid) _crosstab.getDataPointGrid();

    boolean focusOwner = dataPointGrid.hasFocus();
    int selectedIndex = dataPointGrid.getSelectedIndex();

    // Push to UI
    _crosstab.getDataPointGrid().setItems(items);

    int itemCount = dataPointGrid.getItemCount();

    if (selectedIndex != -1 && itemCount > 0)
    {
      if (selectedIndex >= itemCount)
        selectedIndex = itemCount - 1;

      dataPointGrid.setSelectedIndex(selectedIndex);
    }
    // Focus is restored even when nothing was selected or the grid is now empty.
    if (focusOwner)
      dataPointGrid.requestFocus();

    revalidate();
    repaint();
  }

  void updatePageAxisDataPointName()
  {
    CrosstabPageAxis page = (CrosstabPageAxis) getPageAxis();
    page.checkForDataPointItem();
  }

  void clearAxisSelection()
  {
    PageAxis page = getPageAxis();
    page.clearSelection();
  }

  String getDataPointName()
  {
    WorksheetLayoutElement[] elements = _getLayout().getDataPointItems();
    // Exactly one data point gives the single-point prefix plus that item's display name. Zero or
    // several give the generic text.
    if ((elements == null ? 0 : elements.length) == 1)
    {
      return getTranslatedString(_SINGLE_DATA_POINT_KEY) + elements[0].getDisplayName();
    }
    else
    {
      return getTranslatedString(_MULTIPLE_DATA_POINT_KEY);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Implementation methods
  // ---------------------------------------------------------------------------------------------

  private CrossTabLayout _getLayout()
  {
    return (CrossTabLayout) getWorksheetLayout();
  }

  private boolean _isMoveOK(LayoutElementContainer srcAxis, int srcIndex,
                            LayoutElementContainer tarAxis, int targetIndex)
  {
    boolean shouldMove = true;
    // Reordering within the same axis is always allowed, with no prompt.
    if (srcAxis != tarAxis)
    {
      WorksheetLayoutElement layoutElement = srcAxis.getItem(srcIndex);

      // If dragging out of the data point grid, ask whether that is okay
      LayoutElementContainer dataPointGrid = _crosstab.getDataPointGrid();
      if (srcAxis == dataPointGrid)
      {
        boolean shouldDelete;
        // A percentage can never be moved out of the data points. An error is shown and the move
        // is refused.
        if (layoutElement instanceof  WorksheetPercentage)
        {
          shouldDelete = false;
          showError(_MOVE_TWO_PASS_KEY);  // This error comes up whenever a percentage is moved out of the Data Points
        }
        else
          shouldDelete = showQuestion(_DATA_POINT_TO_AXIS_KEY);  // This warning can come up whenever any field is moved out of the data points

        shouldMove = shouldDelete;
      }

      // If dragging a data point item to the Page Axis,
      // ask the user whether to go on.
      PageAxis pageAxis = getPageAxis();
      if (shouldMove && tarAxis == pageAxis)
      {
        // Prompts only for worksheet items flagged as data points. Any other element moves to the
        // page without asking.
        if (layoutElement instanceof WorksheetItem  && ((WorksheetItem) layoutElement).isDataPoint())
          shouldMove = showQuestion(_LONG_TIME_KEY);
      }

      // If dragging anything to the Data Points grid, ask the user
      // whether to go on.
      else if (shouldMove && tarAxis == dataPointGrid)
      {
        // The data points element itself cannot move into the Data Points Grid
        if (layoutElement.isDataPointsElement())
          shouldMove = false;

        else
        {
          shouldMove = showQuestion(_AXIS_TO_DATA_POINT_KEY);

          // Warn user about detail items becoming summarized
          if (shouldMove && _isDetailAggregate(layoutElement))
            showWarning(_DETAIL_AGGREGATE_KEY);
        }
      }
    }

    return shouldMove;
  }

  /**
   * Returns true when the moved item's aggregate flag differs from that of any worksheet item
   * already in the data points. Non-WorksheetItem elements always give false.
   */
  private boolean _isDetailAggregate(WorksheetLayoutElement layoutElement)
  {
    if (layoutElement instanceof WorksheetItem)
    {
      WorksheetItem movedItem = ((WorksheetItem) layoutElement);
      boolean isAggr = movedItem.isAggregate();

      WorksheetLayoutElement[] items = _getLayout().getDataPointItems();
      int n = items == null ? 0 : items.length;
      for (int i=0; i < n; ++i)
      {
        WorksheetLayoutElement layoutElement2 = items[i];
        if (layoutElement2 instanceof WorksheetItem)
        {
          WorksheetItem dataPointItem = ((WorksheetItem) layoutElement2);
          if (dataPointItem.isAggregate() != isAggr)
            return true;
        }
      }
    }
    return false;
  }

  private int _getAxis(LayoutElementContainer container)
  {
    PageAxis pageAxis = getPageAxis();
    LayoutElementContainer xAxis = _crosstab.getXAxis();
    LayoutElementContainer yAxis = _crosstab.getYAxis();

    int srcXID;

    // 3 = page, 1 = columns, 2 = rows, 4 = data points
    if (container == pageAxis)
      srcXID = 3;
    else if (container == xAxis)
      srcXID = 1;
    else if (container == yAxis)
      srcXID = 2;
    else
      srcXID = 4;

    return srcXID;
  }

  /**
   * This rotates the Data Point Axis when a data point item is added to that Axis
   */
  private void _checkForDataPointItem(WorksheetLayoutElement[] items, int axis)
  {
    boolean found = false;

    int n;
    n = items == null ? 0 : items.length;
    for (int i = 0; i < n; ++i)
    {
      WorksheetLayoutElement element = items[i];
      if (element.isDataPointsElement())
      {
        found = true;
        break;
      }
    }

    if (found)
    {
      int newOrientation = _crosstab.getDataPointOrientation();

      // Page (3) and rows (2) both give orientation 1, columns (1) give 0. Any other axis id keeps
      // the current orientation, which is still reapplied.
      switch (axis)
      {
        case 1:
          newOrientation = 0;
          break;
        case 2:
          newOrientation = 1;
          break;
        case 3:
          newOrientation = 1;
          break;
        default:
          // no op
      }

      _crosstab.setDataPointOrientation(newOrientation);
      revalidate();
      repaint();
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Implementation classes
  // ---------------------------------------------------------------------------------------------

  private class UIListener implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent event)
    {
      String propertyName = event.getPropertyName();
      // A selection in the crosstab clears the page axis selection.
      if ("selection".equals(propertyName))
      {
        clearAxisSelection();
      }
      else if ("dataPointItems".equals(propertyName))
      {
        // Changes to data point items or row items mark the worksheet dirty. Data point changes
        // also refresh the page item's label.
        setDirty(true);
        updatePageAxisDataPointName();
        updateDataPointGrid();
      }
      else if ("yAxisItems".equals(propertyName))
      {
        setDirty(true);
        updateYAxis();
      }
    }
  }

  // An inner class defining a page axis for a Crosstab which,
  // on a double-click, moves the clicked item into the Data Points area
  private static class CrosstabPageAxis extends PageAxis implements MouseListener
  {
    private CrosstabLayoutContainer layoutContainer;

    public CrosstabPageAxis(CrosstabLayoutContainer owner, UIContext ctx)
    {
      super(ctx);
      layoutContainer = owner;
    }


    // the display name of the page axis item changes if it is the Data Points item.
    void checkForDataPointItem()
    {
      // Only the first page item holding the data points element is relabelled.
      int n = getPagingComponent().getComponentCount();

      for (int i = 0; i < n; ++i)
      {
        if (getItem(i).isDataPointsElement())
        {
          PageItem pageItem = getPagingComponent().getItem(i);
          pageItem.setText(layoutContainer.getDataPointName());
          break;
        }
      }
    }

    protected void removeAllItems()
    {
      int n=getPagingComponent().getComponentCount();

      // Listeners are removed before super.removeAllItems(), while the items can still be listed.
      for (int i=0; i<n; ++i)
      {
        _removeMouseListener(getPagingComponent().getItem(i));
      }

      super.removeAllItems();
    }


    protected void addItem(PageItem pageItem)
    {
      // Registered on the page item and every descendant, so a double-click on any child part is
      // caught.
      _addMouseListener(pageItem);
      super.addItem(pageItem);
    }

    /** EVENT HANDLERS FOR CROSSTAB */
    public void mousePressed(MouseEvent e)
    {
      // don't care if already handled
      if (e.isConsumed())
        return;

      // Only a left button double-click is handled
      if (!SwingUtilities.isLeftMouseButton(e) || e.getClickCount() != 2)
        return;

      // Determine what object in the page axis was double clicked on.
      PageItem pageItem = null;
      Component comp = e.getComponent();
      // Walks up from the clicked component to the enclosing PageItem.
      while (comp != null)
      {
        if (comp instanceof PageItem)
        {
          pageItem = (PageItem) comp;
          break;
        }

        comp = comp.getParent();
      }

      // Move the double-clicked item into the Data Points bin
      if (pageItem != null)
      {
        int sourceIndex = getPagingComponent().getIndex(pageItem);
        // Goes through moveItem, so the usual prompts apply. Index 0 puts the item first in the
        // data points.
        layoutContainer.moveItem(layoutContainer.getPageAxis(), sourceIndex,
            layoutContainer._crosstab.getDataPointGrid(), 0);
      }
      // Consumed even when no PageItem was found, so other listeners that check isConsumed skip
      // it.
      e.consume();
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }

    private void _addMouseListener(Component comp)
    {
      comp.addMouseListener(this);
      if (comp instanceof Container)
      {
        Container container = (Container) comp;
        int n = container.getComponentCount();
        for (int i = 0; i < n; ++i)
        {
          _addMouseListener(container.getComponent(i));
        }
      }
    }

    private void _removeMouseListener(Component comp)
    {
      comp.removeMouseListener(this);

      if (comp instanceof Container)
      {
        Container container = (Container) comp;
        int n = container.getComponentCount();
        for (int i = 0; i < n; ++i)
        {
          _removeMouseListener(container.getComponent(i));
        }
      }
    }
  }
  
  // ---------------------------------------------------------------------------------------------
  // Static data
  // ---------------------------------------------------------------------------------------------
  
  static final String _MULTIPLE_DATA_POINT_KEY  = "CROSSTABLAYOUT.MULTIPLE_DATA_POINTS";
  static final String _SINGLE_DATA_POINT_KEY  = "CROSSTABLAYOUT.SINGLE_DATA_POINT";

  private static final String _LONG_TIME_KEY = "TABLELAYOUT.LONG_TIME";
  private static final String _NO_DATA_POINTS_KEY = "CROSSTABLAYOUT.NO_DATA_POINTS";
  private static final String _NO_COLUMNS_KEY = "CROSSTABLAYOUT.NO_COLUMNS";
  private static final String _NO_ROWS_KEY = "CROSSTABLAYOUT.NO_ROWS";
  private static final String _DATA_POINT_TO_AXIS_KEY = "CROSSTABLAYOUT.DATA_POINT_TO_AXIS";
  private static final String _AXIS_TO_DATA_POINT_KEY = "CROSSTABLAYOUT.AXIS_TO_DATA_POINT";
  private static final String _DETAIL_AGGREGATE_KEY = "CROSSTABLAYOUT.DETAIL_AGGREGATE";
  private static final String _MOVE_TWO_PASS_KEY = "CROSSTABLAYOUT.MOVE_TWO_PASS";
  private static final String _DELETE_DATA_POINTS_KEY = "CROSSTABLAYOUT.DELETE_DATA_POINTS";

  // ---------------------------------------------------------------------------------------------
  // Instance data
  // ---------------------------------------------------------------------------------------------

  private Crosstab _crosstab;
  private UIListener _listener;
  private PropertyChangeListener _deferredListener;

}
