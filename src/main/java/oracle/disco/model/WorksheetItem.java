package oracle.disco.model;

/**
 * An item a worksheet uses, placed in its layout.
 */
public interface WorksheetItem extends WorksheetLayoutElement, Item
{
}
