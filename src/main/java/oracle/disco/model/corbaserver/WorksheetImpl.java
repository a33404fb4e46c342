package oracle.disco.model.corbaserver;

import oracle.disco.model.QueryData;
import oracle.disco.model.Worksheet;
import oracle.disco.model.WorksheetCalculation;
import oracle.disco.model.WorksheetLayout;

/**
 * A worksheet: the items and calculations it uses, its layout and its query data. The generation
 * is that of the workbook when the worksheet was last merged; a fetch of data made with an older
 * one is refused by the server.
 */
public class WorksheetImpl
    extends DiscoContainer
    implements Worksheet
{
private WorksheetLayoutImpl _layout;
private QueryDataImpl _queryData;
private int _generation;

public WorksheetCalculation[] getCalculations()
{
    return (WorksheetCalculation[])getChildren(new WorksheetCalculationFilter());
}

public WorksheetLayout getLayout()
{
    return _layout;
}

public void setLayout(WorksheetLayoutImpl layout)
{
    WorksheetLayoutImpl oldValue = _layout;
    _layout = layout;
    if (oldValue != layout)
        firePropertyChange("layout", oldValue, layout);
}

public QueryData getQueryData()
{
    if (_queryData == null)
        _queryData = new QueryDataImpl(this);
    return _queryData;
}

public int getGeneration()
{
    return _generation;
}

public void setGeneration(int generation)
{
    _generation = generation;
}

public void setContext(DiscoContext context)
{
    super.setContext(context);
    if (_layout != null)
        _layout.setContext(context);
}

protected String _getPropertyName(Object value)
{
    return value instanceof WorksheetCalculation ? "calculations" : null;
}
}
