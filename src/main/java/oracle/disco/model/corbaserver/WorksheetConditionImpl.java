package oracle.disco.model.corbaserver;

import oracle.disco.model.Condition;
import oracle.disco.model.WorksheetCondition;

/**
 * A condition as used by one worksheet; it stands for the same model object as the condition.
 */
public abstract class WorksheetConditionImpl
    extends DiscoElementImpl
    implements WorksheetCondition
{
private ConditionImpl _condition;

public WorksheetConditionImpl(ConditionImpl condition)
{
    _condition = condition;
}

public Condition getCondition()
{
    return _condition;
}

public String getModelId()
{
    return _condition.getId();
}

public String getDisplayName()
{
    return _condition.getDisplayName();
}
}
