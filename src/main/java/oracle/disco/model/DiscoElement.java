package oracle.disco.model;

import java.beans.PropertyChangeListener;

/**
 * An element of the model: named, described and observable through property changes.
 */
public interface DiscoElement 
{
    /**
     * The id the server knows the element by, e.g. in a canonical form.
     */
    public String getIdOnServer();

    public String getDisplayName();

    public void setDisplayName(String displayName);

    public String getDescription();

    public void setDescription(String description);

    /**
     * True when both elements stand for the same model object, e.g. a worksheet calculation and
     * the workbook calculation it uses.
     */
    public boolean modelEquals(DiscoElement element);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
