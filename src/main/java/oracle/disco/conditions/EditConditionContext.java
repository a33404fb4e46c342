/*
 * Holds the state shared by the panels editing one condition, and fires a bound-property event
 * whenever one of its setters runs. The constraint builder is made on the first request and loaded
 * from the condition's canonical form. From then on, the builder's selection drives the help text
 * through a listener. The AND, OR and NOT functions are looked up by server id in the session's
 * function list on every call, so they and the builder need a non-null session.
 */
package oracle.disco.conditions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import oracle.bali.dbUI.constraintBuilder.ConstraintBuilderComp;
import oracle.bali.dbUI.constraintBuilder.ParentComponent;
import oracle.disco.conditions.constraint.ConstraintDirectorImpl;
import oracle.disco.conditions.constraint.ConstraintParser;
import oracle.disco.conditions.constraint.DiscoConditionsConstants;
import oracle.disco.conditions.constraint.DiscoConstraint;
import oracle.disco.conditions.constraint.DiscoConstraintBuilder;
import oracle.disco.model.Condition;
import oracle.disco.model.Function;
import oracle.disco.model.Session;
import oracle.disco.ui.DiscoUIUtils;
import oracle.disco.ui.UIContext;

/**
 * What the panels editing one condition share: the UI context, the
 * condition, its constraint builder, the session's AND, OR and NOT
 * functions and the bound properties <code>"helpText"</code>,
 * <code>"advancedEdit"</code> and <code>"matchCase"</code>. The help text
 * follows the builder's selection.
 */
public class EditConditionContext
{
    private UIContext               _uiContext;
    private Session                 _session;
    private Condition               _condition;
    private DiscoConstraintBuilder  _builder;
    private String                  _helpText;
    private boolean                 _advancedEdit;
    /**
     * Match case starts on, while help text starts null and advanced edit starts off until a
     * setter runs.
     */
    private boolean                 _matchCase = true;
    private PropertyChangeSupport   _pcSupport = new PropertyChangeSupport(this);

    public EditConditionContext(UIContext uiContext, Session session, Condition condition)
    {
        _uiContext = uiContext;
        _session = session;
        _condition = condition;
    }

    public UIContext getUIContext()
    {
        return _uiContext;
    }

    public Session getSession()
    {
        return _session;
    }

    public Condition getCondition()
    {
        return _condition;
    }

    /**
     * Returns the builder, made on the first call from the condition's
     * canonical form.
     */
    public DiscoConstraintBuilder getConstraintBuilder()
    {
        // Because of the null check, the builder, the parse and the selection listener are set up
        // once per context, and later calls return the same builder.
        if (_builder == null)
        {
            _builder = new DiscoConstraintBuilder(this);
            String canonical = (_condition == null) ? null
                : _condition.getExpression().getCanonicalForm();
            // A null condition or an empty canonical form leaves the builder with no constraint.
            if (canonical != null && canonical.length() > 0)
                _builder.setDataConstraint(parseCanonicalForm(canonical));
            _builder.addPropertyChangeListener("selection", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    _updateHelpText((ConstraintBuilderComp)event.getNewValue());
                }
            });
        }
        return _builder;
    }

    /**
     * Builds the constraint tree of a canonical form.
     */
    public DiscoConstraint parseCanonicalForm(String canonical)
    {
        // Each call makes a fresh director and parser, so parses share no state, and the tree is
        // read back from the director after parse returns.
        ConstraintDirectorImpl director = new ConstraintDirectorImpl(_session);
        ConstraintParser parser = new ConstraintParser(director);
        parser.setParseString(canonical);
        parser.parse();
        return director.getConstraint();
    }

    public Function getAndFunction()
    {
        return _getFunction(DiscoConditionsConstants.AND);
    }

    public Function getOrFunction()
    {
        return _getFunction(DiscoConditionsConstants.OR);
    }

    public Function getNotFunction()
    {
        return _getFunction(DiscoConditionsConstants.NOT);
    }

    public String getHelpText()
    {
        return _helpText;
    }

    public void setHelpText(String helpText)
    {
        String old = _helpText;
        _helpText = helpText;
        // PropertyChangeSupport skips the event when old and new text are equal and non-null, so
        // setting the same text twice notifies once, but two nulls still fire.
        _pcSupport.firePropertyChange("helpText", old, helpText);
    }

    public boolean isAdvancedEdit()
    {
        return _advancedEdit;
    }

    public void setAdvancedEdit(boolean advancedEdit)
    {
        boolean old = _advancedEdit;
        _advancedEdit = advancedEdit;
        // The boolean form of firePropertyChange fires only when the value actually changes.
        _pcSupport.firePropertyChange("advancedEdit", old, advancedEdit);
    }

    public boolean isMatchCase()
    {
        return _matchCase;
    }

    public void setMatchCase(boolean matchCase)
    {
        boolean old = _matchCase;
        _matchCase = matchCase;
        _pcSupport.firePropertyChange("matchCase", old, matchCase);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        _pcSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        _pcSupport.removePropertyChangeListener(listener);
    }

    private void _updateHelpText(ConstraintBuilderComp selection)
    {
        // No selection clears the text, and a group (ParentComponent) gets the group help. Any
        // other component is a row whose constraint must be a DiscoConstraint, and its display
        // formula is put into the row help message.
        if (selection == null)
            setHelpText(null);
        else if (selection instanceof ParentComponent)
            setHelpText(_uiContext.getTranslatedString("CONDITIONS.GROUP_HELP"));
        else
            setHelpText(DiscoUIUtils.formatString(_uiContext, "CONDITIONS.ROW_HELP",
                ((DiscoConstraint)selection.getDataConstraint()).getDisplayFormula()));
    }

    private Function _getFunction(int id)
    {
        // The list is fetched and scanned on each call, and nothing is cached.
        Function[] functions = _session.getFunctions();
        // The numeric id is compared as decimal text, so an id of 7 matches a server id of exactly
        // "7" but not "07". The first match wins, and null means the session has no such function.
        String idString = String.valueOf(id);
        for (int i = 0; i < functions.length; i++)
            if (idString.equals(functions[i].getIdOnServer()))
                return functions[i];
        return null;
    }
}
