package oracle.disco.model;

/**
 * A user condition as used by one worksheet.
 */
public interface WorksheetUserCondition extends WorksheetCondition
{
}
