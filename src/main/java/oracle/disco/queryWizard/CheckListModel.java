package oracle.disco.queryWizard;

import java.util.Vector;

import javax.swing.AbstractListModel;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Workbook;
import oracle.disco.model.Worksheet;
import oracle.disco.model.WorksheetItem;
import oracle.disco.ui.UIContext;

/**
 * The model of a check list: the elements listed for a workbook, those of
 * them the worksheet uses (active, shown ticked) and those displayed under
 * the current state. Subclasses load the elements and listen to the model;
 * on its events they set the dirty flags and call <code>updateModel</code>,
 * which reloads only what is dirty.
 */
public abstract class CheckListModel extends AbstractListModel
{
    /**
     * State: every listed element is displayed.
     */
    public static final int SHOW_ALL = 0;
    /**
     * State: the elements the worksheet uses are displayed.
     */
    public static final int SHOW_ACTIVE = 1;
    /**
     * State: the elements the worksheet does not use are displayed.
     */
    public static final int SHOW_INACTIVE = 2;
    /**
     * State: the elements shown for an item (isElementDisplayed) are displayed.
     */
    public static final int SHOW_FOR_ITEM = 3;

    /**
     * The current state, one of SHOW_ALL to SHOW_FOR_ITEM.
     */
    protected int _state = SHOW_ALL;

    private UIContext       _context;
    private Workbook        _workbook;
    private Worksheet       _worksheet;
    private WorksheetItem   _item;
    private DiscoElement[]  _listed = new DiscoElement[0];
    private DiscoElement[]  _active = new DiscoElement[0];
    private DiscoElement[]  _displayed = new DiscoElement[0];
    private boolean         _listedDirty = true;
    private boolean         _activeDirty = true;
    private boolean         _displayDirty = true;

    public CheckListModel( final UIContext context,
                           final Workbook  workbook,
                           final Worksheet worksheet )
    {
        _context = context;
        _workbook = workbook;
        _worksheet = worksheet;
        addWorkbookPropertyChangeListener(workbook);
        addWorksheetPropertyChangeListener(worksheet);
        _update();
    }

    /**
     * @return the text shown beside the element's name
     */
    public abstract String getDescription( DiscoElement element );

    /**
     * @return whether the element is displayed in the SHOW_FOR_ITEM state
     */
    public abstract boolean isElementDisplayed( DiscoElement element, WorksheetItem item );

    protected abstract void addElementPropertyChangeListener( DiscoElement element );
    protected abstract void addWorkbookPropertyChangeListener( Workbook workbook );
    protected abstract void addWorksheetPropertyChangeListener( Worksheet worksheet );
    protected abstract void removeElementPropertyChangeListener( DiscoElement element );
    protected abstract void removeWorkbookPropertyChangeListener( Workbook workbook );
    protected abstract void removeWorksheetPropertyChangeListener( Worksheet worksheet );
    protected abstract DiscoElement[] loadListedElements();
    protected abstract DiscoElement[] loadActiveElements();

    public UIContext getUIContext()
    {
        return _context;
    }

    public Workbook getWorkbook()
    {
        return _workbook;
    }

    public Worksheet getWorksheet()
    {
        return _worksheet;
    }

    public int getState()
    {
        return _state;
    }

    /**
     * Sets the state; the item is used in the SHOW_FOR_ITEM state.
     */
    public void setState( int state, WorksheetItem item )
    {
        _state = state;
        _item = item;
        setDisplayDirty(true);
        _update();
    }

    public void setListedElementsDirty( boolean dirty )
    {
        _listedDirty = dirty;
    }

    public void setActiveElementsDirty( boolean dirty )
    {
        _activeDirty = dirty;
    }

    public void setDisplayDirty( boolean dirty )
    {
        _displayDirty = dirty;
    }

    public DiscoElement[] getListedElements()
    {
        return _listed;
    }

    public DiscoElement[] getActiveElements()
    {
        return _active;
    }

    /**
     * @return whether the worksheet uses the element
     */
    public boolean isActive( DiscoElement element )
    {
        for (int i = 0; i < _active.length; i++)
            if (element.modelEquals(_active[i]))
                return true;
        return false;
    }

    /**
     * Reloads the dirty parts.
     */
    public void updateModel()
    {
        _update();
    }

    /**
     * Reloads the dirty parts and tells the list when anything changed.
     * Listed elements are listened to from their loading to their
     * replacement.
     */
    private void _update()
    {
        if (!_listedDirty && !_activeDirty && !_displayDirty)
            return;

        if (_listedDirty)
        {
            for (int i = 0; i < _listed.length; i++)
                removeElementPropertyChangeListener(_listed[i]);
            _listed = loadListedElements();
            for (int i = 0; i < _listed.length; i++)
                addElementPropertyChangeListener(_listed[i]);
        }
        if (_activeDirty)
            _active = loadActiveElements();

        int oldSize = _displayed.length;
        Vector shown = new Vector();
        for (int i = 0; i < _listed.length; i++)
        {
            DiscoElement e = _listed[i];
            if ((_state == SHOW_ALL)
                || (_state == SHOW_ACTIVE && isActive(e))
                || (_state == SHOW_INACTIVE && !isActive(e))
                || (_state == SHOW_FOR_ITEM && _item != null && isElementDisplayed(e, _item)))
                shown.addElement(e);
        }
        _displayed = new DiscoElement[shown.size()];
        shown.copyInto(_displayed);
        _listedDirty = _activeDirty = _displayDirty = false;

        fireContentsChanged(this, 0, Math.max(oldSize, _displayed.length) - 1);
    }

    /**
     * Stops listening to the model.
     */
    public void cleanup()
    {
        for (int i = 0; i < _listed.length; i++)
            removeElementPropertyChangeListener(_listed[i]);
        removeWorkbookPropertyChangeListener(_workbook);
        removeWorksheetPropertyChangeListener(_worksheet);
        _listed = _active = _displayed = new DiscoElement[0];
    }

    public int getSize()
    {
        return _displayed.length;
    }

    public Object getElementAt( int index )
    {
        return _displayed[index];
    }

    /**
     * @return the displayed index of the element, or -1
     */
    public int indexOf( DiscoElement element )
    {
        for (int i = 0; i < _displayed.length; i++)
            if (_displayed[i].modelEquals(element))
                return i;
        return -1;
    }
}
