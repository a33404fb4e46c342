package oracle.disco.model;

/**
 * An item of a business area folder.
 */
public interface EULItem extends Item
{
}
