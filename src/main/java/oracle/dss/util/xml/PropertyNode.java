package oracle.dss.util.xml;

/**
 * A named value of a node: written as an attribute in XML text. The value is kept as given
 * (String, Integer or Boolean) and read back in the form the caller asks for, so a value read
 * from XML text as a String reads as an int or a boolean as well.
 */
public class PropertyNode
{
  protected String m_name;
  protected Object m_value;

  public PropertyNode(String name, Object value)
  {
    m_name = name;
    m_value = value;
  }

  public String getName()
  {
    return m_name;
  }

  public String getValueAsString()
  {
    return m_value != null ? m_value.toString() : null;
  }

  /**
   * @throws NumberFormatException when the value is not an integer
   */
  public int getValueAsInteger()
  {
    if (m_value instanceof Integer)
    {
      return ((Integer)m_value).intValue();
    }
    return Integer.parseInt(getValueAsString().trim());
  }

  public boolean getValueAsBoolean()
  {
    if (m_value instanceof Boolean)
    {
      return ((Boolean)m_value).booleanValue();
    }
    return Boolean.parseBoolean(getValueAsString().trim());
  }
}
