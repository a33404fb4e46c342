package oracle.disco.model.corbaserver;

import oracle.disco.model.WorksheetEULCondition;

/**
 * A business area condition as used by one worksheet.
 */
public class WorksheetEULConditionImpl
    extends WorksheetConditionImpl
    implements WorksheetEULCondition
{
public WorksheetEULConditionImpl(EULConditionImpl condition)
{
    super(condition);
}
}
