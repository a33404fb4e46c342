package oracle.bali.ewt.pivot;

import oracle.bali.ewt.event.Cancelable;
import oracle.bali.ewt.table.SpreadTable;
import oracle.bali.ewt.table.TableEditListener;
import oracle.bali.ewt.table.TableEvent;
import oracle.bali.ewt.table.TableResizeListener;

/**
 * Turns edit and resize events of the underlying SpreadTable into events posted on the PivotTable.
 * Validation ids (2001, 2003, 2005) are posted before the change, and notification ids (2002,
 * 2004, 2006) after it.
 */
final class PivotGridTabAdapt implements TableEditListener, TableResizeListener
{
    /**
     * Construct a new PivotGridTabAdapt Object.
     */
    public PivotGridTabAdapt(PivotTable pivot_)
    {
        _pivot = pivot_;
    }

    /**
     * Called after a cell has been successfully edited. We translate the 
     * event into a TableEvent (id 2006) posted on the pivot table.
     */
    public void cellEdited(TableEvent e)
    {
        TableEvent ew =  new TableEvent(_pivot, 
                                        TableEvent.CELL_EDITED, 
                                        e.getColumn(), e.getRow());
        _pivot.postEvent(ew);
    }

    /**
     * Called before a cell has been successfully edited. We translate the 
     * event to a PivotValidateEvent and validate the event. If the event is 
     * cancelled we will cancel the event.
     */
    public void cellEditing(TableEvent e)
    {
        PivotValidateEvent ve = new PivotValidateEvent(_pivot, 
                                       TableEvent.CELL_EDITING, 
                                       e.getColumn(), e.getRow());
        // Listeners veto by cancelling ve while postEvent runs; the flag is read right after it
        // returns.
        _pivot.postEvent(ve);
        if(ve.isCancelled())
        {
            // The incoming TableEvent must implement Cancelable, or this cast throws
            // ClassCastException.
            Cancelable ce = (Cancelable) e;
            ce.cancel();
        }           
    }
    

    /**
     * Called after a column has been successfully resized. We translate the 
     * event to a TableEvent (id 2002) posted on the pivot table.
     */
    public void columnResized(TableEvent e)
    {
        // Clears the flag set by columnResizing, including on this path where the resize has
        // finished.
        _pivot.getPivotGrid().setCurrentlyResizing(false);

        SpreadTable src = (SpreadTable) e.getSource();
        int column = e.getColumn();
        int width  = src.getColumnWidth(column);

        // if equal sized rows and columns then rather than changing the
        // individual column width we will change the default column width,
        // and then adjust the column widths, which will use the default
        if ( _pivot.getEqualSizedColumns() )
        {
            // Example: dragging column 3 to 120 pixels makes 120 the default width, so every
            // column ends up 120 wide. The per-column widths on the table and header are reset
            // before the default changes.
            _pivot.tryDefaultColumns();
            src.setColumnWidth(column, -1);
            _pivot.getColumnPivotHeader().setColumnWidth(column, -1);
            _pivot.setDefaultColumnWidth(width);
        }
        else
        {
           _pivot.setColumnWidth(column, width);
        }

        TableEvent ew =  new TableEvent(_pivot, 
                        TableEvent.COLUMN_RESIZED, column, -1);
        _pivot.postEvent(ew);
    }
    
    
    /**
     * Called before a Column has been successfully resized. We translate the 
     * event to a PivotValidateEvent (id 2001) and
     * if the event has been cancelled we will cancel the event.
     */
    public void columnResizing(TableEvent e)
    {
        PivotValidateEvent ve = new PivotValidateEvent(_pivot, 
                TableEvent.COLUMN_RESIZING, 
                e.getColumn(), -1);

        _pivot.postEvent(ve);

        if(ve.isCancelled())
        {
            Cancelable ce = (Cancelable) e;
            ce.cancel();
        }           
        else
        {
            // The flag is set only when not vetoed, so a cancelled resize never leaves it true.
            _pivot.getPivotGrid().setCurrentlyResizing(true);
        }
    }
    
    /**
     * Dispose before going away to avoid leaks.
     */
    public void dispose()
    {
        // Events arriving after this throw NullPointerException, so detach the adapter from its
        // table first.
        _pivot = null;
    }

    /**
     * Called after a row has been successfully resized. We translate the event
     * to a TableEvent (id 2004) posted on the pivot table.
     */
    public void rowResized(TableEvent e)
    {
        _pivot.getPivotGrid().setCurrentlyResizing(false);

        SpreadTable src = (SpreadTable) e.getSource();
        int row = e.getRow();
        int height = src.getRowHeight(row);

        // if equal sized rows and columns then rather than changing the
        // individual row height we will change the default row height,
        // and then adjust the row heights, which will use the default
        if ( _pivot.getEqualSizedRows() )
        {
            _pivot.tryDefaultRows();
            src.setRowHeight(row, -1);
            _pivot.getRowPivotHeader().setRowHeight(row, -1);
            _pivot.setDefaultRowHeight(height);
        }
        else
        {
          _pivot.setRowHeight(row, height);
        }

        TableEvent ew =  new TableEvent(_pivot, 
                            TableEvent.ROW_RESIZED, -1, row);

        _pivot.postEvent(ew);
    }

    /**
     * Called before a row has been successfully resized. We translate the 
     * event to a PivotValidateEvent (id 2003) and validate the event.
     * If the event is cancelled we will cancel the event.
     */
    public void rowResizing(TableEvent e)
    {
        PivotValidateEvent ve = new PivotValidateEvent(_pivot, 
               TableEvent.ROW_RESIZING,-1,  e.getRow());
        _pivot.postEvent(ve);

        if(ve.isCancelled())
        {
            Cancelable ce = (Cancelable) e;
            ce.cancel();
        }           
        else
        {
            _pivot.getPivotGrid().setCurrentlyResizing(true);
        }
    }
    
    /** Pivot that we synthesize events for. */
    private PivotTable          _pivot;
}
