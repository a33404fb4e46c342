package oracle.disco.model;

/**
 * An element owned by a worksheet.
 */
public interface WorksheetElement extends DiscoElement
{
}
