package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.ExpressionEditor;
import oracle.disco.model.Worksheet;

/**
 * Edits the expression of an element within a worksheet of a session.
 */
public class ExpressionEditorImpl
    implements ExpressionEditor
{
private DiscoElement _element;
private Worksheet _worksheet;
private SessionImpl _session;

public ExpressionEditorImpl(DiscoElement element, Worksheet worksheet, SessionImpl session)
{
    _element = element;
    _worksheet = worksheet;
    _session = session;
}
}
