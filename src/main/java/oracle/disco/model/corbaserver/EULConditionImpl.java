package oracle.disco.model.corbaserver;

import oracle.disco.model.EULCondition;

/**
 * A condition defined in a business area.
 */
public class EULConditionImpl
    extends ConditionImpl
    implements EULCondition
{
}
