package oracle.disco.model;

/**
 * The layout of a worksheet's graph.
 */
public interface GraphLayout extends WorksheetAttachment
{
}
