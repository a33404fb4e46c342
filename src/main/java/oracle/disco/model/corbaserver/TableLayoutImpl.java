package oracle.disco.model.corbaserver;

/**
 * A table layout: columns (axis 1) and page items (axis 3).
 */
public class TableLayoutImpl
    extends WorksheetLayoutImpl
{
public String getElementName()
{
    return "tableLayout";
}
}
