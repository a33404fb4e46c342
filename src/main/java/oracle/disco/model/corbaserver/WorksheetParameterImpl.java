/*
 * Wraps a workbook parameter for one worksheet; the model id and display name are read from the
 * parameter on every call, so a renamed parameter shows its new name here.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.Parameter;
import oracle.disco.model.WorksheetParameter;

/**
 * A workbook parameter as used by one worksheet.
 */
public class WorksheetParameterImpl
    extends DiscoElementImpl
    implements WorksheetParameter
{
private ParameterImpl _parameter;

public WorksheetParameterImpl(ParameterImpl parameter)
{
    _parameter = parameter;
}

public Parameter getParameter()
{
    return _parameter;
}

public String getModelId()
{
    return _parameter.getId();
}

public String getDisplayName()
{
    return _parameter.getDisplayName();
}
}
