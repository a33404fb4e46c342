/*
 * Holds a parameter's default value, which starts as the empty string; online the setter only
 * calls readOnlyState, while offline it stores the value and fires "defaultValue".
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.Parameter;

/**
 * A workbook parameter with its default value.
 */
public class ParameterImpl
    extends DiscoElementImpl
    implements Parameter
{
private String _defaultValue = "";

public String getDefaultValue()
{
    return _defaultValue;
}

public void setDefaultValue(String value)
{
    if (isOnline())
        readOnlyState();
    else
    {
        String oldValue = _defaultValue;
        _defaultValue = value;
        firePropertyChange("defaultValue", oldValue, value);
    }
}
}
