package oracle.disco.model.corbaserver;

import oracle.disco.model.EULItem;
import oracle.disco.model.WorksheetEULItem;

/**
 * A folder item as used by one worksheet; it stands for the same model object as the item and
 * shows its name.
 */
public class WorksheetEULItemImpl
    extends ItemImpl
    implements WorksheetEULItem
{
private EULItemImpl _item;

public WorksheetEULItemImpl(EULItemImpl item)
{
    _item = item;
}

public EULItem getEULItem()
{
    return _item;
}

public String getModelId()
{
    return _item.getId();
}

public String getDisplayName()
{
    return _item.getDisplayName();
}

public boolean isDataPointsElement()
{
    return false;
}
}
