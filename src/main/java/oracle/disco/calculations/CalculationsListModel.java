/*
 * Keeps the calculation check list in step with the workbook, the worksheet and each calculation.
 * One shared listener is attached to the workbook, the worksheet, every listed calculation and
 * that calculation's expression. Each property change it receives marks the listed elements, the
 * active elements or only the display as dirty, then asks the base model to update. Listed
 * elements are the workbook's calculations, sorted; active elements are the worksheet's
 * calculations.
 */
package oracle.disco.calculations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.disco.model.Calculation;
import oracle.disco.model.DiscoElement;
import oracle.disco.model.Expression;
import oracle.disco.model.Workbook;
import oracle.disco.model.Worksheet;
import oracle.disco.model.WorksheetItem;
import oracle.disco.queryWizard.CheckListModel;
import oracle.disco.ui.UIContext;
import oracle.disco.util.DiscoModelUtils;

/**
 * The model for the list of calculations displayed in the calculations panel.
 */
public class CalculationsListModel extends CheckListModel
{
    /**
     * Debug flag for model actions.
     */
    public static final boolean MODEL_DEBUG = false;

    /**
     * Created on first use by _getPCListener and reused by every add and remove method, so each
     * removal matches the instance that was registered earlier.
     */
    private PropertyChangeListener _pcListener;
    
//------------------------------------------------------------------------
//  Inner Classes
//------------------------------------------------------------------------
    class PCListener 
        implements PropertyChangeListener
    {
        public void propertyChange( final PropertyChangeEvent event )
        {
            String name = event.getPropertyName();
            
            // Only the first matching branch runs. A workbook "calculations" change dirties the
            // listed set because that set is loaded from the workbook.
            if ( "calculations".equals(name) && event.getSource().equals(getWorkbook()) )
                setListedElementsDirty(true);
            
            else if ( "calculations".equals(name) && event.getSource().equals(getWorksheet()) )
                setActiveElementsDirty(true);
            
            else if( event.getSource() instanceof Calculation && "displayName".equals(name) )    
                setListedElementsDirty(true);
            
            else if( event.getSource() instanceof Calculation && ( "aggregate".equals(name) || "dataPoint".equals(name)||"description".equals(name) ))
                setDisplayDirty(true);
            
            // only need to refresh list if dependency report requested and an underlying
            // element has changed - otherwise just refresh display
            else if( event.getSource() instanceof Expression && "displayFormula".equals(name) )
                if( _isShowingCalcsForItem())
                    setListedElementsDirty(true);
                else
                    setDisplayDirty(true);
                    
            // expression must be replaced so make sure that we
            // always track the correct expression object(s)
            else if( event.getSource() instanceof Calculation && "expression".equals(name) )
            {
                // The listener is moved from the old expression to the new one so that later
                // displayFormula changes are still heard. Both values are cast to Expression, so
                // this event must carry Expression objects.
                PropertyChangeListener listener = _getPCListener();
                ((Expression)event.getOldValue()).removePropertyChangeListener(listener);
                ((Expression)event.getNewValue()).addPropertyChangeListener(listener);

                setDisplayDirty(true);
            }
            
            // Runs for every event, including property names that match no branch above.
            updateModel();
        }
    }
    
//------------------------------------------------------------------------
// Constructor and Overrides
//------------------------------------------------------------------------
    /**
     * Constructor
     * @param context The UIContext associated with the application's UI.
     * @param workbook The workbook the model is associated with.
     * @param worksheet The worksheet associated with the model
     */
    public CalculationsListModel( final UIContext   context,
                                  final Workbook    workbook,
                                  final Worksheet   worksheet )     
    {
        super( context, workbook, worksheet );
    }  
    
    public String getDescription( final DiscoElement element )
    {
        // A null or empty description falls back to the expression's display formula, so the
        // element must be a Calculation.
        String desc = element.getDescription();
        if(desc==null || desc.length()==0)
            desc = ((Calculation)element).getExpression().getDisplayFormula();
        return desc;
    }
    
    public boolean isElementDisplayed( DiscoElement element, final WorksheetItem item )
    {
        // A calculation is shown for an item when it is that item or when its expression is based
        // on that item.
        if(element.modelEquals(item))
            return true;
        else
            return ((Calculation)element).getExpression().isBasedOn(item);
    }
    
    protected final void addElementPropertyChangeListener( DiscoElement element )
    {
        PropertyChangeListener listener = _getPCListener();
        // Also listening on the expression lets displayFormula changes reach PCListener.
        element.addPropertyChangeListener(listener);
        ((Calculation)element).getExpression().addPropertyChangeListener(listener);
    }
    protected final void addWorkbookPropertyChangeListener( Workbook workbook )
    {
        workbook.addPropertyChangeListener(_getPCListener());
    }
    protected final void addWorksheetPropertyChangeListener( Worksheet worksheet )
    {
         worksheet.addPropertyChangeListener(_getPCListener());
    }
    protected final void removeElementPropertyChangeListener( DiscoElement element )
    {
        PropertyChangeListener listener = _getPCListener();
        // Mirrors addElementPropertyChangeListener, removing the same shared listener from both
        // the calculation and its expression.
        element.removePropertyChangeListener(listener);
        ((Calculation)element).getExpression().removePropertyChangeListener(listener);       
    }
    protected final void removeWorkbookPropertyChangeListener( Workbook workbook )
    {
        workbook.removePropertyChangeListener(_getPCListener());
    }
    protected final void removeWorksheetPropertyChangeListener( Worksheet worksheet )
    {
        worksheet.removePropertyChangeListener(_getPCListener());
    }

    protected final DiscoElement[] loadListedElements()
    {
        // The listed set is every workbook calculation, ordered by
        // DiscoModelUtils.sortDiscoElements.
        return DiscoModelUtils.sortDiscoElements(getWorkbook().getCalculations());
    }
    protected final DiscoElement[] loadActiveElements()
    {
        // The active set is taken from the worksheet as returned, without sorting.
        return getWorksheet().getCalculations();
    }
 
    private PropertyChangeListener _getPCListener()
    {
        if( _pcListener==null )
            _pcListener = new PCListener();
        return _pcListener;
    }
    
    private boolean _isShowingCalcsForItem()
    {
        // True only in the base model's SHOW_FOR_ITEM state. That is the one case where a formula
        // change can alter which calculations are listed.
        if( _state != SHOW_FOR_ITEM )
            return false;
        
        return true;
    }
    
}
