package oracle.dss.util.gui.layout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Enumeration;

import javax.swing.JPanel;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.border.UIBorderFactory;
import oracle.bali.ewt.pivot.PivotEvent;
import oracle.bali.ewt.pivot.PivotHeader;
import oracle.bali.ewt.pivot.PivotListener;
import oracle.bali.share.event.ListenerManager;

/**
 * Create a user interface component for displaying data points in a two-dimensional grid with row and column headers.
 */
public class Crosstab extends JPanel {

    /**
     * Corner.getPaintData answers this key with TRUE when the row header grid has at least one
     * column, otherwise FALSE.
     */
    static final Object KEY_HORIZONTAL = "crosstablayout.horizontal";
    /**
     * Corner.getPaintData answers this key with TRUE when the column header grid has at least one
     * row, otherwise FALSE.
     */
    static final Object KEY_VERTICAL = "crosstablayout.vertical";
    public static final String PROPERTY_SELECTION = "selection";
    /**
     * The second argument matches the edge numbers CrosstabLayout uses: 0 for the column edge and
     * 1 for the row edge. The grid takes -1, the number performPivot treats as the measures edge.
     */
    ColumnHeader _columnHeader = new ColumnHeader(this,0);
    RowHeader _rowHeader = new RowHeader(this,1);
    DataPointGrid _grid = new DataPointGrid(this,-1);
    CrosstabScrollPane _scrollPane = new CrosstabScrollPane(_grid);
    CrosstabScrollPane _columnScrollPane = new CrosstabScrollPane(_columnHeader);
    /**
     * Passing false draws this pane's drop feedback lower down instead of at the top edge.
     */
    CrosstabScrollPane _rowScrollPane = new CrosstabScrollPane(_rowHeader,false);
    /**
     * Fills the top-left area above the row header and left of the column header.
     */
    LWComponent _corner = new Corner(this);
    Layout _layout;
    ScrollPaneDropAdapter _mainScrollDrop;
    ScrollPaneDropAdapter _rowScrollDrop;
    ScrollPaneDropAdapter _columnScrollDrop;
    private ListenerManager _pivotListeners;
    
    private static class Corner
        extends LWComponent {
        
        public void paintComponent(Graphics g) {
            CornerPainter.getPainter().paint(getPaintContext(),g,0,0,getWidth(),getHeight());
        }
        
        /**
         * The two crosstab keys depend on the current header contents, so they are recomputed on
         * every call. Any other key goes to the superclass.
         */
        public Object getPaintData(Object key) {
            if (KEY_HORIZONTAL.equals(key)) {
                if (this.crosstab._rowHeader.getGrid().getColumnCount() != 0) {
                    return Boolean.TRUE;
                }
                else {
                    return Boolean.FALSE;
                }
            }
            if (KEY_VERTICAL.equals(key)) {
                if (this.crosstab._columnHeader.getGrid().getRowCount() != 0) {
                    return Boolean.TRUE;
                }
                else {
                    return Boolean.FALSE;
                }
            }
            return super.getPaintData(key);
        }
        
        Corner(Crosstab c) {
            super();
            this.crosstab = c;
        }
        
        private Crosstab crosstab;
    }
    
    /**
  	 * Construct a new CrossTab instance with default values.
  	 */
    public Crosstab() {
        super();
        // Child borders are cleared so only the crosstab's own lowered bevel is drawn.
        _columnHeader.setBorder(null);
        _rowHeader.setBorder(null);
        _scrollPane.setBorder(null);
        _columnScrollPane.setBorder(null);
        _rowScrollPane.setBorder(null);
        _layout = new Layout();
        setLayout(_layout);
        setBorder(UIBorderFactory.getLoweredBevelBorder());
        // Layout places each child through its field, not its index, so the add order does not
        // decide placement.
        add(_columnScrollPane);
        add(_rowScrollPane);
        add(_scrollPane);
        add(_corner);
    }

    private class Layout
        implements LayoutManager {
        
        /** 
         * Adds the specified component with the specified name to the layout.
         * This method is left blank because the layout manager works directly with the crosstab's own fields.
         * @param name - the component name
         * @param component - the component to be added
         */
        public void addLayoutComponent(String name,Component component) {
        }
        
        /** 
         * Removes the specified component from the layout.
         * This method is left blank because the layout manager works directly with the crosstab's own fields.
         * @param component - the component to be removed
         */
        public void removeLayoutComponent(Component component) {
        }
        
        /**
         * Calculates the preferred size dimensions for the specified panel given the components in the specified 
         * parent container.
         * @param parent - the container to be laid out
         */
        public Dimension preferredLayoutSize(Container parent) {
            // Preferred width is the row header width, plus the measure header width, plus the
            // wider of the column header and the grid. With 100, 20, 300 and 250 this gives 420.
            // The same measure header width is also added to the height.
            Dimension rowHeaderDim = _rowHeader.getPreferredScrollableViewportSize();
            Dimension colHeaderDim = _columnHeader.getPreferredScrollableViewportSize();
            Dimension gridDim = _grid.getPreferredScrollableViewportSize();
            // A header that reports 0 for its viewport falls back to its full preferred size.
            if (colHeaderDim.height == 0) {
                colHeaderDim.height = _columnHeader.getPreferredSize().height;
            }
            if (rowHeaderDim.width == 0) {
                rowHeaderDim.width = _rowHeader.getPreferredSize().width;
            }
            int measureHeaderWidth = _columnHeader.getRowHeaderWidth();
            int w = rowHeaderDim.width + measureHeaderWidth + Math.max(colHeaderDim.width,gridDim.width);
            int h = colHeaderDim.height + measureHeaderWidth + Math.max(rowHeaderDim.height,gridDim.height);
            return new Dimension(w,h);
        } 
        /**
         * Calculates the minimum size dimensions for the specified panel given the components in the specified 
         * parent container.
         * @param parent - the container to be laid out
         */
        public Dimension minimumLayoutSize(Container parent) {
            // Minimum equals preferred, so the parent layout never gives the crosstab less than
            // its preferred size.
            return preferredLayoutSize(parent);
        }
        
        /**
         *  Lays out the container. 
         *  @param parent  the container to be laid out
         */
        public void layoutContainer(Container parent) {
            // The insets (the bevel border) are taken off before anything is measured, and the
            // later bounds start at the top-left inset.
            Dimension parentSize = parent.getSize();
            Insets i = Crosstab.this.getInsets();
            if (i != null) {
                parentSize.width -= i.left + i.right;
                parentSize.height -= i.top + i.bottom;
            }
            Dimension rowHeaderDim = _rowHeader.getPreferredScrollableViewportSize();
            Dimension colHeaderDim = _columnHeader.getPreferredScrollableViewportSize();
            _grid.getPreferredScrollableViewportSize();
            if (colHeaderDim.height == 0) {
                colHeaderDim.height = _columnHeader.getPreferredSize().height;
            }
            if (rowHeaderDim.width == 0) {
                rowHeaderDim.width = _rowHeader.getPreferredSize().width;
            }
            // When both headers together exceed the available height, each is capped at half of
            // it. With a height of 400 and headers of 150 and 300, the cap is 200, so only the 300
            // header shrinks.
            if (colHeaderDim.height + rowHeaderDim.height > parentSize.height) {
                int h = parentSize.height / 2;
                
                // limit each header to half of the available height
                if (colHeaderDim.height > h) {
                    colHeaderDim.height = h;
                }
                if (rowHeaderDim.height > h) {
                    rowHeaderDim.height = h;
                }
                
            }
            if (colHeaderDim.width + rowHeaderDim.width > parentSize.width) {
                int w = parentSize.width / 2;
                
                // limit each header to half of the available width
                if (colHeaderDim.width > w) {
                    colHeaderDim.width = w;
                }
                if (rowHeaderDim.width > w) {
                    rowHeaderDim.width = w;
                }
                
            }
            // This width separates the headers from the grid both horizontally and vertically.
            int measureHeaderWidth = _columnHeader.getRowHeaderWidth();
            int x = 0;
            int y = 0;
            if (i != null) {
                x = i.left;
                y = i.top;
            }
            // set the bounds for the 4 items
            _corner.setBounds(x,y,rowHeaderDim.width,colHeaderDim.height);
            // The row header sits below the corner and takes all the height left under the column
            // header.
            _rowScrollPane.setBounds(x,y + colHeaderDim.height,rowHeaderDim.width,
                                     parentSize.height - colHeaderDim.height);
            // The column header gets all the width right of the row header, and the grid gets that
            // width less the measure header width. With 600, 150 and 20 this gives 450 and 430.
            int width = parentSize.width - rowHeaderDim.width;
            _columnHeader.setColumnWidth(width);
            _columnScrollPane.setBounds(x + rowHeaderDim.width,y,width,colHeaderDim.height);
            width -= measureHeaderWidth;
            _grid.setColumnWidth(width);
            _scrollPane.setBounds(x + rowHeaderDim.width + measureHeaderWidth,
                                  y + colHeaderDim.height + measureHeaderWidth,width,
                                  parentSize.height - colHeaderDim.height - measureHeaderWidth + 1);
        } 

    } 


    /**
     * Return the column header for the cross tab.
     * @return the column header of the cross tab
     * @see oracle.dss.util.gui.layout.Crosstab#getRowHeader()
     * @see oracle.dss.util.gui.layout.Crosstab#getDataPointGrid()
     */
    public ColumnHeader getColumnHeader() {
        return _columnHeader;
    }

    /**
     * Return the row header for the cross tab.
     * @return the row header of the cross tab.
     * @see oracle.dss.util.gui.layout.Crosstab#getColumnHeader()
     * @see oracle.dss.util.gui.layout.Crosstab#getDataPointGrid()
     */
    public RowHeader getRowHeader() {
        return _rowHeader;
    }

    /** 
     * Return the data point grid for the cross tab.
     * @return the data point grid of the cross tab.
     * @see oracle.dss.util.gui.layout.Crosstab#getColumnHeader()
     * @see oracle.dss.util.gui.layout.Crosstab#getRowHeader()
     */
    public DataPointGrid getDataPointGrid() {
        return _grid;
    }

    /**
     * Checks the selection state of the various parts of cross tab component.
     * @return true if either components part of the cross tab has something selected.
     * @see oracle.dss.util.gui.layout.Crosstab#getSelectedAxis()
     */
    public boolean isSomethingSelected() {
        if (_columnHeader.getSelectedIndex() != -1) {
            return true;
        }
        if (_rowHeader.getSelectedIndex() != -1) {
            return true;
        }
        if (_grid.getSelectedIndex() != -1) {
            return true;
        }
        return false;
    }

    /**
     * Return the component with the selection.
     * @return Returns the component with the selection.
     */
    public LayoutComponent getSelectedAxis() {
        if (_columnHeader.getSelectedIndex() != -1) {
            return _columnHeader;
        }
        if (_rowHeader.getSelectedIndex() != -1) {
            return _rowHeader;
        }
        if (_grid.getSelectedIndex() != -1) {
            return _grid;
        }
        return null;
    }

    /**
     * Intializes resources when the CrossTab is added to a UI hierarchy. 
     * @see java.awt.Container#addNotify
     */
    public void addNotify() {
        super.addNotify();
        
         _columnHeader.setBorder(null);
         _rowHeader.setBorder(null);
         _scrollPane.setBorder(null);
         _columnScrollPane.setBorder(null);
         _rowScrollPane.setBorder(null);
        
        // The drop adapters exist only once the crosstab has been added to a hierarchy. cleanup
        // checks only _mainScrollDrop because all three are created together here.
        _mainScrollDrop = new ScrollPaneDropAdapter(_scrollPane,this);
        _columnScrollDrop = new ScrollPaneDropAdapter(_columnScrollPane,this);
        _rowScrollDrop = new ScrollPaneDropAdapter(_rowScrollPane,this);
    }

    /** 
     * Deselect anything selected within any part of the cross tab component.
     */
    public void clearSelection() {
        _columnHeader.clearSelection();
        _rowHeader.clearSelection();
        _grid.clearSelection();
    }

    /**
     * Register a PivotListener object to receive events from the cross tab.
     * @param l the PivotListener that is interested in receiving notification of pivot and swap events that occur  
     *          within the cross tab.
     */
    public synchronized void addPivotListener(PivotListener l) {
        // The listener manager is created on the first add, so removing a listener before any add
        // does nothing.
        if (_pivotListeners == null) {
            _pivotListeners = new ListenerManager();
        }
        _pivotListeners.addListener(l);
    }

    /** 
     * Remove a registered PivotListener object to stop receiving events from the cross tab.
     * @param l the PivotListener that should not receive further notification of pivot and swap events that occur 
     *          within the cross tab.
     */
    public synchronized void removePivotListener(PivotListener l) {
        if (_pivotListeners != null) {
            _pivotListeners.removeListener(l);
        }
    }

    /**
     * Get the orientation of the data point grid.
     * @return the orientation of the data point grid.
     * @see oracle.dss.util.gui.layout.Crosstab#setDataPointOrientation
     */
    public int getDataPointOrientation() {
        return _grid.getOrientation();
    }
    
    /**
     * Set the orientation of the data point grid.
     * @see oracle.dss.util.gui.layout.Crosstab#getDataPointOrientation
     * @param orientation the orientation of the data point grid.
     */
    public void setDataPointOrientation(int orientation) {
        _grid.setOrientation(orientation);
        // Marks the crosstab for relayout, because the orientation changes how the grid is laid
        // out.
        invalidate();
    }

    /**
     * Set the popup manager to use with the row and column headers of this cross tab. 
     * @param manager the popup manager to use.
     * @see oracle.dss.util.gui.layout.Layout.PopupManager 
     */
    public void setPopupManager(oracle.dss.util.gui.layout.Layout.PopupManager manager) {
        if (_columnHeader != null) {
            _columnHeader.setPopupManager(manager);
            manager.setColumnLayoutComponent(_columnHeader);
        }
        if (_rowHeader != null) {
            _rowHeader.setPopupManager(manager);
            manager.setRowLayoutComponent(_rowHeader);
        }
    }

    /**
     * Set the popup manager to use with the data point grid of the cross tab.
     * @param manager the popup manager to use.
     * @see oracle.dss.util.gui.layout.Layout.PopupManager 
     */
    public void setGridPopupManager(oracle.dss.util.gui.layout.Layout.PopupManager manager) {
        if (_grid != null) {
            _grid.setPopupManager(manager);
            manager.setMeasureLayoutComponent(_grid);
        }
    }

    /**
     * Cleanup the item at runtime.
     */
    public void cleanup() {
        _columnHeader.cleanup();
        _rowHeader.cleanup();
        _grid.cleanup();
        if (_mainScrollDrop != null) {
            _mainScrollDrop.cleanup();
            _rowScrollDrop.cleanup();
            _columnScrollDrop.cleanup();
        }
        if ((getParent() != null) && (getParent().getLayout() instanceof BorderLayout)) {
            ((BorderLayout)getParent().getLayout()).removeLayoutComponent(this);
        }
        this.removeAll();
        this.setLayout(null);
        _columnScrollPane.removeAll();
        _rowScrollPane.removeAll();
        _scrollPane.removeAll();
        
          _layout = null;
          _columnHeader = null;
          _columnScrollPane = null;
          _corner = null;
          _grid = null;
          _pivotListeners = null;
          _rowHeader = null;
          _rowScrollPane = null;
          _scrollPane = null;
          _mainScrollDrop = null;
          _rowScrollDrop = null;
          _columnScrollDrop = null;
    }

    /** 
     * Send notification to all registered PivotListener objects that a pivot has occured.
     * @param source The component where the pivot originated.
     * @param sourceIndex The index in the source where the pivot originated.
     * @param destination The component to which the item is pivoting.
     * @param destinationIndex The index in the destination component to which the item is pivoting.
     * @see PivotListener#pivot
     */
    public void firePivotEvent(Object source,int sourceIndex,Object destination,int destinationIndex) {
        // Pivot events are delivered at once on the calling thread, through processEvent, not
        // posted to the event queue.
        processEvent(new PivotEvent(source,PivotEvent.PIVOT,destination,sourceIndex,destinationIndex));
    }

    /** 
     * Send notification to all registered PivotListener objects that a swap has occured.
     * @param source The component where the pivot originated.
     * @param sourceIndex The index in the source where the pivot originated.
     * @param destination The component to which the item is pivoting.
     * @param destinationIndex The index in the destination component to which the item is pivoting.
     * @see PivotListener#swap
     */
    public void fireSwapEvent(Object source,int sourceIndex,Object destination,int destinationIndex) {
        processEvent(new PivotEvent(source,PivotEvent.SWAP,destination,sourceIndex,destinationIndex));
    }

    /**
     * A revalidate from the headers or the grid stops here, so size changes only relayout the
     * crosstab and not its ancestors.
     */
    public boolean isValidateRoot() {
        return true;
    }

    protected void processEvent(AWTEvent e) {
        // Pivot events are consumed here and never reach the superclass.
        if (e instanceof PivotEvent) {
            processPivotEvent((PivotEvent)e);
            return;
        }
        super.processEvent(e);
    }

    /**
     * With no listeners this does nothing, and event IDs other than 2001 and 2002 are ignored.
     */
    protected void processPivotEvent(PivotEvent e) {
        if (_pivotListeners == null) {
            return;
        }
        Enumeration en = _pivotListeners.getListeners();
        if (en == null) {
            return;
        }
        switch (e.getID()) {
            case PivotEvent.PIVOT:
                while (en.hasMoreElements()) {
                    ((PivotListener)en.nextElement()).pivot(e);
                }
                break;
            case PivotEvent.SWAP:
                while (en.hasMoreElements()) {
                    ((PivotListener)en.nextElement()).swap(e);
                }
                break;
        }
    }

    /**
     * Clears the other two parts so only one part holds a selection. With null old and new values,
     * the property change is always fired.
     */
    void columnSelectionChanged() {
        _rowHeader.clearSelection();
        _grid.clearSelection();
        firePropertyChange(PROPERTY_SELECTION,null,null);
    }

    void rowSelectionChanged() {
        _columnHeader.clearSelection();
        _grid.clearSelection();
        firePropertyChange(PROPERTY_SELECTION,null,null);
    }

    void gridSelectionChanged() {
        _rowHeader.clearSelection();
        _columnHeader.clearSelection();
        firePropertyChange(PROPERTY_SELECTION,null,null);
    }

    /**
     * A pivot onto the grid always targets index 0.
     */
    void axisItemToDataPoint(PivotHeader from,int fromIndex) {
        firePivotEvent(from,fromIndex,_grid,0);
    }

    /**
     * The data point is appended after the last column header item.
     */
    void dataPointToAxisItem(int fromIndex) {
        int toIndex = _columnHeader.getItemCount();
        firePivotEvent(_grid,fromIndex,_columnHeader,toIndex);
    }

}
