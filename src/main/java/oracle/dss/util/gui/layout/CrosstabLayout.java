package oracle.dss.util.gui.layout;

import java.util.Vector;

/**
 * The CrosstabLayout class allows you to create a Crosstab layout component.    
 */
public class CrosstabLayout extends Layout {

    protected Crosstab m_crosstab;
    private boolean m_bMeasuresPivotable = true;
    private PopupManager m_measuresPopupManager;
    
    public CrosstabLayout() {
        super();

        init();
    }

    /**
     * Initializes the crosstab layout component.   
     */
    private void init() {
        // This listener is shared by both popup managers. The crosstab gets its own separate
        // instance.
        LayoutPivotListener layoutListener = new LayoutPivotListener();
        m_popupManager.setPivotListener(layoutListener);

        m_popupManager.setPageLayoutComponent(m_pageEdgeLayers);
        m_popupManager.setRowName(m_rBundle.getString("Row"));
        m_popupManager.setColumnName(m_rBundle.getString("Column"));
        m_popupManager.setMeasureName(m_rBundle.getString("Measures"));

        m_crosstab = new Crosstab();
        m_crosstab.addPivotListener(new LayoutPivotListener());
        m_crosstab.setPopupManager(m_popupManager);

        m_measuresPopupManager = new Layout.PopupManager();
        m_measuresPopupManager.setPivotListener(layoutListener);
        m_measuresPopupManager.setMeasureName(m_rBundle.getString("Measures"));
        m_measuresPopupManager.setShowHideMenuItem(false);
        // This must run after m_crosstab is created, because it installs the grid popup manager on
        // the crosstab.
        setMeasuresPivotable(true);

        m_crosstab.setAlignmentX(0f);
        add(m_crosstab);

    }

    /**
     * Returns a text description of the crosstab layout component.   
     * @return a text description of the crosstab layout component.   
     */
    public String getDescriptionText() {
        return m_rBundle.getString("crosstabLayoutDesc");
    }
    
    /** 
     * Enables or disables the ability to pivot from the measures edge.   
     * @param bMeasuresPivotable the ability to pivot from the measures edge.   
     */
    public void setMeasuresPivotable(boolean bMeasuresPivotable) {
        // When false, the grid uses a manager that has only the measure name set and no show/hide
        // menu item.
        m_bMeasuresPivotable = bMeasuresPivotable;
        if (bMeasuresPivotable) {
            m_crosstab.setGridPopupManager(m_popupManager);
        } else {
            m_crosstab.setGridPopupManager(m_measuresPopupManager);
        }
    }
    
    /**
     * Gets the ability to pivot the measures edge.   
     * @return  true if measures edge is pivotable; false otherwise.   
     */
    public boolean isMeasuresPivotable() {
        return m_bMeasuresPivotable;
    }
    
    /**
     * Returns the help context ID for the layout component.   
     * @return the help context ID for the layout component.   
     */
    public String getHelpContextID() {
        if (m_bPagingControlVisible) {
            // Built from the runtime class, so a subclass gets its own ID, for example
            // "…CrosstabLayout_PageCtrl".
            return this.getClass().getName() + "_" + "PageCtrl";
        } else {
            return this.getClass().getName() + "_" + "NoPageCtrl";
        }
    }
    
 
    /**
     * Called internally by the Layout base class to notify subclasses when layout information
     * has changed.   
     */
    protected void updateLayerDisplay() {
        super.updateLayerDisplay();

        addLayersToPagingComponent(m_pageEdgeLayers,2,
            true,
            true);
        Vector vTmp;
        String[] items;
        // edge 1 holds the row layers, edge 0 the column layers
        vTmp = getEdgeLayers(1);
        items = new String[vTmp.size()];
        vTmp.copyInto(items);
        Vector vTmpColumnEdge = getEdgeLayers(0);
        String[] cItems = new String[vTmpColumnEdge.size()];
        vTmpColumnEdge.copyInto(cItems);
        m_crosstab.getColumnHeader().setItems(cItems);
        m_crosstab.getRowHeader().setItems(items);
        // The grid orientation follows the measure edge: 1 when the measures are on edge 1,
        // otherwise 0.
        if (m_layoutAccess.getMeasureEdge() == 1) {
            m_crosstab.setDataPointOrientation(1);
        } else {
            m_crosstab.setDataPointOrientation(0);
        }
        m_crosstab.getDataPointGrid().setItems(getMeasures());
    }

    /** 
     * Called internally when the user performs some kind of pivot operation.   
     * @param sourcePos the source position.   
     * @param sourceEdge the source edge.
     * @param destParent the destination parent.
     * @param destPos the destination position.   
     * @param pasteEvent a pasteEvent.   
     * @return true if the pivot was successful; false otherwise.
     */
    protected boolean performPivot(int sourcePos,int sourceEdge,int destParent,int destPos,boolean pasteEvent) {
        // A source position and edge of -1 both mean the measures edge. Measures are reordered
        // here only when the base class does not handle the pivot.
        if ((sourcePos == sourceEdge) && (sourcePos == -1)) { // pivot from
            // measure edge
            try {
                if (!super.performPivot(sourcePos,sourceEdge,destParent,destPos,pasteEvent)) { // the base
                    // class did not handle it, so reorder the measures here
                    if (m_layoutAccess != null) {
                        String oMeas[] = m_layoutAccess.getMeasures(MEASURE_LABEL_TYPE);
                        if (oMeas != null) {
                            int len = oMeas.length;
                            // Both indices must lie in 0..len-1, otherwise the pivot fails.
                            if ((destParent > -1) && (destParent < len) && (destPos > -1) && (destPos < len)) {
                                String[] newMeas = new String[len];
                                Vector tmp = new Vector();
                                for (int i = 0;i < len;i++) {
                                    tmp.addElement(oMeas[i]);
                                }
                                String from = oMeas[destParent];
                                String swap = oMeas[destPos];
                                // A paste moves an item and anything else swaps. For [A,B,C] with
                                // destParent 0 and destPos 2, a paste gives [B,C,A] and a swap
                                // gives [C,B,A].
                                if (pasteEvent) {
                                    tmp.removeElementAt(destParent);
                                    tmp.insertElementAt(from,destPos);
                                } else {
                                    tmp.setElementAt(swap,destParent);
                                    tmp.setElementAt(from,destPos);
                                }
                                tmp.copyInto(newMeas);
                                m_layoutAccess.setMeasures(newMeas);
                                return true;
                            }
                        }
                    }
                } else { // the base class carried out the pivot
                    return true;
                }
            }
            catch(Exception e) {
                // Any exception while reordering makes the pivot report false.
                e.printStackTrace();
            }
            return false;
        } else {
            return super.performPivot(sourcePos,sourceEdge,destParent,destPos,pasteEvent);
        }
    }

}
