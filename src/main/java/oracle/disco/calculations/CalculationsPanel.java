/*
 * Supplies the calculation-specific parts of the generic check list panel: new and edit dialogs
 * through EditCalculationUI, a CalculationsListModel for the list, an icon name and translated
 * text. Each dialog call builds a fresh EditCalculationUI from the panel's context, workbook and
 * worksheet.
 */
package oracle.disco.calculations;

import oracle.disco.model.Calculation;
import oracle.disco.model.DiscoElement;
import oracle.disco.model.Workbook;
import oracle.disco.model.Worksheet;
import oracle.disco.queryWizard.CheckListModel;
import oracle.disco.queryWizard.CheckListPanel;
import oracle.disco.ui.UIContext;

/**
 * The main UI panel for viewing, creating, editing, and managing calculations
 */
public class CalculationsPanel extends CheckListPanel
{
    public CalculationsPanel( final UIContext   context, 
                              final Workbook    workbook, 
                              final Worksheet   worksheet )
    {
        super(context,workbook,worksheet);
    }
    
    protected final DiscoElement runNewDialog() 
    {
        EditCalculationUI editUI = new EditCalculationUI(getUIContext(),getWorkbook(),getWorksheet());
        return editUI.newCalculation();
    }
    
    protected final DiscoElement runEditDialog( final DiscoElement element )
    {
        EditCalculationUI editUI = new EditCalculationUI(getUIContext(),getWorkbook(),getWorksheet());
        // The element is cast to Calculation, so this panel's list must hold only calculations.
        return editUI.editCalculation((Calculation)element);
    }
    
    protected final CheckListModel createListModel()
    {
        return new CalculationsListModel(getUIContext(),getWorkbook(),getWorksheet());
    }
    
    protected final String getPanelIconName()
    {
        return "calculations_large";
    }
    
    protected final String getPanelDescription()
    {
        // The description, filter label and blank-list message are looked up by key in the UI
        // context.
        return getUIContext().getTranslatedString("CALCS.DESCRIPTION");
    }
    
    protected final String getFilterLabel()
    {
        return getUIContext().getTranslatedString("CALCS.VIEW_LABEL");
    }
    
    protected final String getBlankListMessage()
    {
        return getUIContext().getTranslatedString("CALCS.LIST_BLANK");
    }
}
