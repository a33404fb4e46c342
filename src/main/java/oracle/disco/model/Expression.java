package oracle.disco.model;

import java.beans.PropertyChangeListener;

/**
 * The formula of a calculation or condition.
 */
public interface Expression 
{
    /**
     * The canonical form: nodes "[type,id]" with arguments in parentheses, e.g.
     * "[1,12]([6,34],[8,56])" for function 12 applied to item 34 and parameter 56.
     */
    public String getCanonicalForm();

    public void setCanonicalForm(String canonicalForm);

    public String getDisplayFormula();

    public void setDisplayFormula(String displayFormula);

    /**
     * True when the expression refers to the element.
     */
    public boolean isBasedOn(DiscoElement element);

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);
}
