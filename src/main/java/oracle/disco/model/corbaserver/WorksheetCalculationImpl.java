package oracle.disco.model.corbaserver;

import oracle.disco.model.Calculation;
import oracle.disco.model.WorksheetCalculation;

/**
 * A workbook calculation as used by one worksheet; it stands for the same model object as the
 * calculation and shows its name.
 */
public class WorksheetCalculationImpl
    extends ItemImpl
    implements WorksheetCalculation
{
private CalculationImpl _calculation;

public WorksheetCalculationImpl(CalculationImpl calculation)
{
    _calculation = calculation;
}

public Calculation getCalculation()
{
    return _calculation;
}

public String getModelId()
{
    return _calculation.getId();
}

public String getDisplayName()
{
    return _calculation.getDisplayName();
}

public boolean isDataPointsElement()
{
    return false;
}
}
