package oracle.disco.model.corbaserver;

import oracle.disco.model.EULItem;

/**
 * An item of a business area folder, shared by the worksheets that use it.
 */
public class EULItemImpl
    extends ItemImpl
    implements EULItem
{
}
