package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Condition;

/**
 * Selects Conditions from a container's children and builds an array of that type.
 */
class ConditionFilter
    implements DiscoElementFilter
{

public boolean accept(DiscoElement element)
{
    return element instanceof Condition;
}

public Object[] createArray(int count)
{
    return new Condition[count];
}

} // end of ConditionFilter
