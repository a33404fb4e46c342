package oracle.disco.model.corbaserver;

import oracle.disco.model.WorksheetTableSort;

/**
 * The sort of a table worksheet.
 */
public class WorksheetTableSortImpl
    extends DiscoElementImpl
    implements WorksheetTableSort
{
}
