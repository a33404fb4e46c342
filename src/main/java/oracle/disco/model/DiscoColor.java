package oracle.disco.model;

/**
 * A colour given by its red, green and blue parts (0-255).
 */
public interface DiscoColor 
{
    public int getRed();

    public int getGreen();

    public int getBlue();
}
