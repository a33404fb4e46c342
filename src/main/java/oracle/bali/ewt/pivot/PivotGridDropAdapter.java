/*
 * Receives drags of pivot items over a pivot grid and turns each accepted drop into a pivot event
 * on the pivot table. The constructor registers this one listener on drop targets for the pivot
 * grid, its inner grid, the upper-left corner and whichever headers exist, and dispose detaches
 * them all again. While a drag moves, dragOver picks the column or row pivot header from the
 * component and pointer position and moves that header's drop marker to its end; dragExit and drop
 * clear it. drop reads the PivotTransfer, corrects the insert index for a move within one header,
 * and fires the event unless the item would land where it started.
 */
package oracle.bali.ewt.pivot;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.beans.PropertyVetoException;
import java.io.IOException;

import oracle.bali.ewt.dnd.DropTarget;
import oracle.bali.ewt.dnd.DropTargetDragEvent;
import oracle.bali.ewt.dnd.DropTargetDropEvent;
import oracle.bali.ewt.dnd.DropTargetEvent;
import oracle.bali.ewt.dnd.DropTargetListener;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.table.SpreadTable;
import oracle.bali.share.datatransfer.TransferUtils;

class PivotGridDropAdapter implements DropTargetListener
{
  public PivotGridDropAdapter(PivotGrid pivotGrid)
  {
    _pivotGrid = pivotGrid;
    // Cached so _getPivotHeader can recognize the corner by identity and dispose can detach its
    // drop target.
    _corner = _pivotGrid.getCornerComponent("UPPER_LEFT_CORNER");

    // create drop targets on pivot grid, corner, and all headers
    _pivotGridDropTarget = new DropTarget(_pivotGrid, this);
    Header headerObj = _pivotGrid.getColumnHeader();

    // A missing header gets no target; the field stays null and dispose checks for that.
    if (headerObj != null)
      _columnHeaderDropTarget = new DropTarget(headerObj, this);

    headerObj = _pivotGrid.getRowHeader();

    if (headerObj != null)
      _rowHeaderDropTarget = new DropTarget(headerObj, this);

    Grid grid = _pivotGrid.getGrid();
    // The inner grid gets its own target because drag events report the component under the
    // pointer, and _getPivotHeader treats the pivot grid, inner grid and corner alike.
    _pivotGridGridDropTarget = new DropTarget(grid, this);
    _cornerDropTarget = new DropTarget(_corner, this);
  }

  private boolean _acceptDrag(DropTargetDragEvent event)
  {
    // Only an enabled grid accepts, and only when some offered flavor is reported by TransferUtils
    // as supporting PivotTransfer.DATA_FLAVOR; a null flavor list is rejected.
    if (!_pivotGrid.isEnabled())
      return false;

    DataFlavor[] flavors = event.getCurrentDataFlavors();

    if (flavors == null)
      return false;

    for (int i = 0; i < flavors.length; i++)
    {
      if (TransferUtils.supportsDataFlavor(flavors[i], PivotTransfer.DATA_FLAVOR))
        return true;
    }

    return false;
  }
  
  private PivotHeader _getHorizontalHeader()
  {
    return _pivotGrid.getPivotTable().getColumnPivotHeader();
  }

  private int _getIndex(PivotHeader pivotHeader)
  {
    // Gives the end position of a header: a horizontal (column) header uses its model's row count,
    // a vertical one its column count, so a column header with 2 rows yields 2, after its last
    // level.
    boolean isHorizontalHeader = (pivotHeader.getOrientation() == Header.HORIZONTAL);
    TwoDModel model = pivotHeader.getModel();
    return (isHorizontalHeader ? model.getRowCount() : model.getColumnCount());
  }

  private PivotHeader _getPivotHeader(Component component, Point point) 
  {
    // Maps a component and point to the target header. Over the grid, inner grid or corner the
    // diagonal decides: left-to-right, (50,20) has x >= y and picks the column header, while
    // (20,50) picks the row header. Right-to-left measures x from the right edge, so in a 300-wide
    // component (280,10) gives 20 >= 10, the column header. Components other than these and the
    // two headers give null.
    PivotHeader headerObj = null;
      
    if ((component == _pivotGrid) || (component == _pivotGrid.getGrid()) || (component == _corner))
    {
      boolean isLeftToRight = (_pivotGrid.getActualReadingDirection() == SpreadTable.READING_DIRECTION_LEFT_TO_RIGHT);

      if (isLeftToRight)
        headerObj = (point.x >= point.y) ? _getHorizontalHeader() : _getVerticalHeader();
      else
        headerObj = ((component.getSize().width - point.x) >= point.y) ? _getHorizontalHeader() : _getVerticalHeader();
    }
    else if (component == _pivotGrid.getColumnHeader())
      headerObj = _getHorizontalHeader();
    else if (component == _pivotGrid.getRowHeader())
      headerObj = _getVerticalHeader();

    return headerObj;
  }

  private PivotHeader _getVerticalHeader()
  {
    return _pivotGrid.getPivotTable().getRowPivotHeader();
  }

  private void _updateFeedback(Component component, Point point)
  {
    PivotHeader pivotHeader = _getPivotHeader(component, point);
    _updatePivotHeader(pivotHeader);
  }

  private void _updatePivotHeader(PivotHeader pivotHeader)
  {
    // The old header's marker is cleared only when the target changes, so repeated dragOver calls
    // over one header just reset its location; passing null clears the marker and forgets the
    // header.
    if ((_pivotHeader != pivotHeader) && (_pivotHeader != null))
      _pivotHeader.setDropLocation(-1, false);

    _pivotHeader = pivotHeader;

    if (_pivotHeader != null)
    {
      int index = _getIndex(pivotHeader);
      _pivotHeader.setDropLocation(index, false);
    }
  }

  // make sure we call this method before our container becomes irrelevant
  public void dispose()
  {
    // Each target is detached from its component and from this listener before the reference is
    // dropped; the pivot grid, inner grid and corner targets are not null-checked because the
    // constructor always creates them.
    _pivotGridDropTarget.setComponent(null);
    _pivotGridDropTarget.removeDropTargetListener(this);
    _pivotGridDropTarget = null;

    if (_columnHeaderDropTarget != null)
    {
      _columnHeaderDropTarget.setComponent(null);
      _columnHeaderDropTarget.removeDropTargetListener(this);
      _columnHeaderDropTarget = null;
    }

    if (_rowHeaderDropTarget != null)
    {
      _rowHeaderDropTarget.setComponent(null);
      _rowHeaderDropTarget.removeDropTargetListener(this);
      _rowHeaderDropTarget = null;
    }

    _pivotGridGridDropTarget.setComponent(null);
    _pivotGridGridDropTarget.removeDropTargetListener(this);
    _pivotGridGridDropTarget = null;

    _cornerDropTarget.setComponent(null);
    _cornerDropTarget.removeDropTargetListener(this);
    _cornerDropTarget = null;

    // The drag and drop handlers dereference _pivotGrid, so the adapter cannot be used after this.
    _pivotGrid = null;
    _pivotHeader = null;
    _corner = null;
  }

  // DROP TARGET LISTENER IMPLEMENTATION

  public void dragEnter(DropTargetDragEvent event)
  {
  }

  public void dragExit(DropTargetEvent event)
  {
    // Removes the drop marker when the pointer leaves any of the registered components.
    _updatePivotHeader(null);
  }

  public void dragOver(DropTargetDragEvent event)
  {
    if (!_acceptDrag(event))
    {
      // A rejected drag leaves any marker already shown in place.
      event.rejectDrag();
      return;
    }

    // shows rules on headers
    Component component = event.getDropTargetContext().getComponent();
    _updateFeedback(component, event.getLocation());
  }

  public void dragScroll(DropTargetDragEvent event)
  {
  }

  /**
   * NOTE: This class does no verification that the index and PivotHeader
   * within PivotTransfer are valid.
   */
  public void drop(DropTargetDropEvent dtde)
  {
    // The drop is accepted as a copy before its data is examined; dropComplete later reports
    // whether a PivotTransfer was actually found.
    dtde.acceptDrop(DnDConstants.ACTION_COPY);
    _updatePivotHeader(null);

    Transferable transferable = dtde.getTransferable();
    Object transferObj = null;

    try
    {
      transferObj = transferable.getTransferData(PivotTransfer.DATA_FLAVOR);
    }
    catch (IOException exc)
    {
      transferObj = null;
    }
    catch (UnsupportedFlavorException exc)
    {
      transferObj = null;
    }

    boolean dropComplete = false;

    if (transferObj != null)
    {
      if (transferObj instanceof PivotTransfer)
      {
        PivotTransfer pivotTransfer = (PivotTransfer)transferObj;

        // source and index of PivotTransfer
        Object source = pivotTransfer.getSource();
        int sourceIndex = pivotTransfer.getIndex();

        // find insertion parameters
        Component component = dtde.getDropTargetContext().getComponent();
        PivotHeader pivotHeader = _getPivotHeader(component, dtde.getLocation());
        int insertIndex = _getIndex(pivotHeader);

        // finally, post our event
        boolean doFire = true;

        PivotTable pivotTable = _pivotGrid.getPivotTable();

        // Within one header, taking the item out shifts later positions down by one. Example in a
        // three-level header: source 0, insert 3 becomes 2, the last slot; source 2, insert 3
        // becomes 2, equal to the source, so no event fires.
        if (source == pivotHeader)
        {
          // avoid insertion into same location or off-by-one
          if (sourceIndex < insertIndex)
            insertIndex -= 1;

          if (sourceIndex == insertIndex)
            doFire = false;
        }

        if (doFire)
        {
          try
          {
            // Selection is cleared before the event fires; a veto from the table is ignored and
            // the event still fires.
            pivotTable.deselectAll();
          }
          catch (PropertyVetoException exc) {} // do nothing

          pivotTable.firePivotEvent(source, sourceIndex, pivotHeader, insertIndex);
        }

        // Reported as complete even when a same-place move suppressed the event.
        dropComplete = true;
      }
    }

    dtde.dropComplete(dropComplete);
  }

  public void dropActionChanged(DropTargetDragEvent event)
  {
  }

  private PivotGrid _pivotGrid;

  /**
   * Header whose drop marker is currently shown, or null.
   */
  private PivotHeader _pivotHeader;

  private Component _corner;

  private DropTarget _pivotGridDropTarget;
  private DropTarget _columnHeaderDropTarget;
  private DropTarget _rowHeaderDropTarget;

  /**
   * Target on the inner grid from getGrid, separate from the target on the pivot grid itself.
   */
  private DropTarget _pivotGridGridDropTarget;
  private DropTarget _cornerDropTarget;
}
