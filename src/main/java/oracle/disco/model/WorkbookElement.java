package oracle.disco.model;

/**
 * An element owned by a workbook: worksheet, calculation, condition or parameter.
 */
public interface WorkbookElement extends DiscoElement
{
}
