package oracle.disco.model;

/**
 * A business area folder of items.
 */
public interface Folder extends DiscoElement
{
}
