package oracle.disco.model.corbaserver;

import oracle.disco.model.WorksheetTotal;

/**
 * A total of a worksheet.
 */
public class WorksheetTotalImpl
    extends DiscoElementImpl
    implements WorksheetTotal
{
}
