package oracle.disco.model.corbaserver;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.DiscoModelException;
import oracle.disco.model.log.Log;
import oracle.disco.model.log.LogKey;

/**
 * Base of the model's elements: a client id (unique in the session, e.g. "calc31"), the server's
 * id ("31"), a name and description, the context that makes it online or offline, and property
 * change events. Offline, setters change fields and fire changes; online, properties the server
 * owns are read only.
 */
public class DiscoElementImpl
    implements DiscoElement, Cloneable
{
private static int _newIds;

private String _id = "new" + (++_newIds);
private String _idOnServer;
private String _displayName = "";
private String _description = "";
private DiscoContext _context;
private PropertyChangeSupport _pcSupport = new PropertyChangeSupport(this);

public String getId()
{
    return _id;
}

public void setId(String id)
{
    _id = id;
}

public String getIdOnServer()
{
    return _idOnServer;
}

public void setIdOnServer(String id)
{
    _idOnServer = id;
}

/**
 * The id of the model object this element stands for; a worksheet's use of a workbook element
 * answers the workbook element's id.
 */
public String getModelId()
{
    return getId();
}

public boolean modelEquals(DiscoElement element)
{
    return element instanceof DiscoElementImpl
        && getModelId().equals(((DiscoElementImpl)element).getModelId());
}

public String getDisplayName()
{
    return _displayName;
}

public void setDisplayName(String displayName)
{
    if (isOnline())
        readOnlyState();
    else
    {
        String oldValue = _displayName;
        _displayName = displayName;
        firePropertyChange("displayName", oldValue, displayName);
    }
}

public String getDescription()
{
    return _description;
}

public void setDescription(String description)
{
    if (isOnline())
        readOnlyState();
    else
    {
        String oldValue = _description;
        _description = description;
        firePropertyChange("description", oldValue, description);
    }
}

public boolean isOnline()
{
    return _context != null && _context.isOnline();
}

public DiscoContext getContext()
{
    return _context;
}

public void setContext(DiscoContext context)
{
    _context = context;
}

/**
 * @throws DiscoModelException unless this element is in the context
 */
public void checkContext(DiscoContext context)
{
    if (_context != context)
        throw new DiscoModelException("Element " + getId() + " is not in the expected context");
}

public SessionController getSessionController()
{
    if (_context == null)
        throw new DiscoModelException("Element " + getId() + " is offline");
    return _context.getSessionController();
}

public SessionImpl getSession()
{
    return getSessionController().getSession();
}

/**
 * Called when an online element is asked to change a property the server owns: the change is
 * logged and left undone.
 */
protected void readOnlyState()
{
    Log.writeln(LogKey.EXCEPTIONS, "Property of online element " + getId() + " is read only");
}

public void preMerge()
{
}

public void postMerge()
{
}

protected void firePropertyChange(String name, Object oldValue, Object newValue)
{
    _pcSupport.firePropertyChange(name, oldValue, newValue);
}

public void addPropertyChangeListener(PropertyChangeListener listener)
{
    _pcSupport.addPropertyChangeListener(listener);
}

public void removePropertyChangeListener(PropertyChangeListener listener)
{
    _pcSupport.removePropertyChangeListener(listener);
}

/**
 * @return an offline copy with the same ids and values and no listeners, to be changed and
 * handed to an update
 */
public Object clone()
{
    try
    {
        DiscoElementImpl copy = (DiscoElementImpl)super.clone();
        copy._context = null;
        copy._pcSupport = new PropertyChangeSupport(copy);
        return copy;
    }
    catch (CloneNotSupportedException e)
    {
        throw new DiscoModelException(e);
    }
}

public String toString()
{
    return getDisplayName();
}
}
