package oracle.disco.model.corbaserver;

import oracle.disco.model.Worksheet;
import oracle.disco.model.WorksheetInfo;

/**
 * The entry of a worksheet in its workbook, at its position in the workbook's order.
 */
public class WorksheetInfoImpl
    extends DiscoElementImpl
    implements WorksheetInfo
{
private WorksheetImpl _worksheet;
private int _position;

public Worksheet getWorksheet()
{
    return _worksheet;
}

public void setWorksheet(WorksheetImpl worksheet)
{
    _worksheet = worksheet;
}

public int getPosition()
{
    return _position;
}

public void setPosition(int position)
{
    _position = position;
}

public void setContext(DiscoContext context)
{
    super.setContext(context);
    if (_worksheet != null)
        _worksheet.setContext(context);
}
}
