package oracle.disco.model.corbaserver;

import java.beans.PropertyEditorSupport;

/**
 * Edits a Class property as its name, e.g. "java.lang.Integer". A name given without a package
 * is looked up in java.lang.
 */
public class ClassEditor
    extends PropertyEditorSupport
{
public String getAsText()
{
    Class value = (Class)getValue();
    return value == null ? null : value.getName();
}

public void setAsText(String text)
{
    try
    {
        setValue(Class.forName(text.indexOf('.') < 0 ? "java.lang." + text : text));
    }
    catch (ClassNotFoundException e)
    {
        throw new IllegalArgumentException("No class " + text);
    }
}
}
