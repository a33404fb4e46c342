package oracle.disco.model.corbaserver;

import oracle.disco.model.WorksheetCrossTabSort;

/**
 * The sort of a crosstab worksheet.
 */
public class WorksheetCrossTabSortImpl
    extends DiscoElementImpl
    implements WorksheetCrossTabSort
{
}
