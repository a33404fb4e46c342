package oracle.disco.model.corbaserver;

import oracle.disco.model.Folder;

/**
 * A business area folder.
 */
public class FolderImpl
    extends DiscoElementImpl
    implements Folder
{
}
