package oracle.dss.util.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A named node with an ordered list of properties, the part that object nodes and containers
 * share. In XML text the node is an element and its properties are the element's attributes.
 */
public class BaseObjectNode
{
  protected String m_name;
  protected List<PropertyNode> m_properties = new ArrayList<PropertyNode>();

  public BaseObjectNode(String name)
  {
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }

  /**
   * Returns the property with the given name, or null if the node has none.
   */
  public PropertyNode getProperty(String name)
  {
    for (PropertyNode p : m_properties)
    {
      if (p.getName().equals(name))
      {
        return p;
      }
    }
    return null;
  }
}
