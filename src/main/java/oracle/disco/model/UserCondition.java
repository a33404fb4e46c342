package oracle.disco.model;

/**
 * A condition the user made; an auto-named one takes its name from its formula.
 */
public interface UserCondition extends Condition
{
    public boolean isAutoName();

    public void setAutoName(boolean autoName);
}
