package oracle.disco.model;

/**
 * A business area condition as used by one worksheet.
 */
public interface WorksheetEULCondition extends WorksheetCondition
{
}
