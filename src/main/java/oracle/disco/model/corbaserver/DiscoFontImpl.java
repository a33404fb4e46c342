/*
 * Holds a font's boldness, italics, size and name, fixed when it is built, and writes them as
 * text.
 */
package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoFont;

/**
 * A font by name, size and style.
 */
public class DiscoFontImpl
    implements DiscoFont
{
private boolean _bold;
private boolean _italic;
private int _size;
private String _name;

public DiscoFontImpl(boolean bold, boolean italic, int size, String name)
{
    _bold = bold;
    _italic = italic;
    _size = size;
    _name = name;
}

public boolean isBold()
{
    return _bold;
}

public boolean isItalic()
{
    return _italic;
}

public int getSize()
{
    return _size;
}

public String getName()
{
    return _name;
}

/**
 * Style words follow only when set, e.g. Arial, size 10, bold, not italic gives "Arial 10 bold".
 */
public String toString()
{
    return _name + " " + _size + (_bold ? " bold" : "") + (_italic ? " italic" : "");
}
}
