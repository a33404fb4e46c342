package oracle.disco.model.corbaserver;

import oracle.disco.model.CrossTabLayout;
import oracle.disco.model.WorksheetLayoutElement;

/**
 * A crosstab layout: columns (x), rows (y), page items (z) and data points.
 */
public class CrossTabLayoutImpl
    extends WorksheetLayoutImpl
    implements CrossTabLayout
{
public WorksheetLayoutElement[] getXAxisItems()
{
    return getItems(1);
}

public WorksheetLayoutElement[] getYAxisItems()
{
    return getItems(2);
}

public WorksheetLayoutElement[] getZAxisItems()
{
    return getItems(3);
}

public WorksheetLayoutElement[] getDataPointItems()
{
    return getItems(4);
}

public String getElementName()
{
    return "crossTabLayout";
}
}
