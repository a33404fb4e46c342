package oracle.disco.model;

/**
 * A folder item as used by one worksheet.
 */
public interface WorksheetEULItem extends WorksheetItem
{
    public EULItem getEULItem();
}
