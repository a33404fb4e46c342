package oracle.disco.model;

/**
 * A condition defined in a business area.
 */
public interface EULCondition extends Condition
{
}
