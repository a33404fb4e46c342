package oracle.disco.model.corbaserver;

import oracle.disco.model.WorksheetUserCondition;

/**
 * A user condition as used by one worksheet.
 */
public class WorksheetUserConditionImpl
    extends WorksheetConditionImpl
    implements WorksheetUserCondition
{
public WorksheetUserConditionImpl(UserConditionImpl condition)
{
    super(condition);
}
}
