package oracle.disco.model.corbaserver;

import oracle.disco.model.UserCondition;

/**
 * A condition the user made. An auto-named one is named by its formula (its canonical form while
 * it has no display formula).
 */
public class UserConditionImpl
    extends ConditionImpl
    implements UserCondition
{
private boolean _autoName;

public boolean isAutoName()
{
    return _autoName;
}

public void setAutoName(boolean autoName)
{
    boolean oldValue = _autoName;
    _autoName = autoName;
    firePropertyChange("autoName", Boolean.valueOf(oldValue), Boolean.valueOf(autoName));
}

public String getDisplayName()
{
    if (!_autoName)
        return super.getDisplayName();
    String formula = getExpression().getDisplayFormula();
    return formula.length() > 0 ? formula : getExpression().getCanonicalForm();
}
}
