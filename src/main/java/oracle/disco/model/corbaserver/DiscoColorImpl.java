package oracle.disco.model.corbaserver;

import oracle.disco.model.DiscoColor;

/**
 * A colour by its red, green and blue parts.
 */
public class DiscoColorImpl
    implements DiscoColor
{
private int _red;
private int _green;
private int _blue;

/**
 * @throws IllegalArgumentException if a part is outside 0-255
 */
public DiscoColorImpl(int red, int green, int blue)
{
    if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255)
        throw new IllegalArgumentException("Colour parts must be 0-255: " + red + "," + green + "," + blue);
    _red = red;
    _green = green;
    _blue = blue;
}

public int getRed()
{
    return _red;
}

public int getGreen()
{
    return _green;
}

public int getBlue()
{
    return _blue;
}

public String toString()
{
    return "rgb(" + _red + "," + _green + "," + _blue + ")";
}
}
