package oracle.disco.model;

/**
 * A font by name, size and style.
 */
public interface DiscoFont 
{
    public boolean isBold();

    public boolean isItalic();

    public int getSize();

    public String getName();
}
