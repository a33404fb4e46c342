package oracle.disco.model.corbaserver;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Expression;

/**
 * The formula of a calculation or condition: its canonical form, which the server reads, and the
 * formula shown to the user.
 */
public class ExpressionImpl
    implements Expression
{
private String _canonicalForm = "";
private String _displayFormula = "";
private PropertyChangeSupport _pcSupport = new PropertyChangeSupport(this);

public String getCanonicalForm()
{
    return _canonicalForm;
}

public void setCanonicalForm(String canonicalForm)
{
    String oldValue = _canonicalForm;
    _canonicalForm = canonicalForm;
    _pcSupport.firePropertyChange("canonicalForm", oldValue, canonicalForm);
}

public String getDisplayFormula()
{
    return _displayFormula;
}

public void setDisplayFormula(String displayFormula)
{
    String oldValue = _displayFormula;
    _displayFormula = displayFormula;
    _pcSupport.firePropertyChange("displayFormula", oldValue, displayFormula);
}

/**
 * True when the canonical form holds an item node ("[6,id]") of the element's server id.
 */
public boolean isBasedOn(DiscoElement element)
{
    return element instanceof DiscoElementImpl
        && _canonicalForm.indexOf("[6," + ((DiscoElementImpl)element).getIdOnServer() + "]") >= 0;
}

public ExpressionImpl copy()
{
    ExpressionImpl copy = new ExpressionImpl();
    copy._canonicalForm = _canonicalForm;
    copy._displayFormula = _displayFormula;
    return copy;
}

public void addPropertyChangeListener(PropertyChangeListener listener)
{
    _pcSupport.addPropertyChangeListener(listener);
}

public void removePropertyChangeListener(PropertyChangeListener listener)
{
    _pcSupport.removePropertyChangeListener(listener);
}
}
