package oracle.dss.util.xml;

import java.util.List;

/**
 * A named node that holds a list of object nodes, such as the entries of a QDR. In XML text it is
 * an element whose child elements are its entries.
 */
public class ContainerNode extends ObjectNode
{
  public ContainerNode(String name)
  {
    super(name);
  }

  public void addObjectNode(ObjectNode node)
  {
    m_children.add(node);
  }

  /**
   * Returns the entries in the order they were added. Containers nested in this one count too.
   */
  public List<ObjectNode> getObjectNodes()
  {
    return m_children;
  }
}
