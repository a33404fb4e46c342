package oracle.disco.model.corbaserver;

import oracle.disco.model.WorksheetPercentage;

/**
 * A percentage of a data point; it stands only in the data points.
 */
public class WorksheetPercentageImpl
    extends ItemImpl
    implements WorksheetPercentage
{
public boolean isDataPointsElement()
{
    return false;
}
}
