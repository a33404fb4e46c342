package oracle.disco.model.dataprovider;

/**
 * Where a drill from a data cell leads.
 */
public interface DrillTarget
{
    /**
     * @return the kind of target, as given to ModelFactory.createDrillTarget
     */
    public String getType();

    /**
     * @return the id of the item or worksheet drilled to
     */
    public String getTargetId();

    public void setTargetId(String id);
}
