package oracle.dss.util.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A named node with typed properties and child nodes. A child object node is a property whose
 * value is a node; a container is a child that holds a list of nodes. toString gives the node as
 * XML text and parseXML reads such text back: properties become attributes and children become
 * child elements.
 */
public class ObjectNode extends BaseObjectNode
{
  protected List<ObjectNode> m_children = new ArrayList<ObjectNode>();

  public ObjectNode(String name)
  {
    super(name);
  }

  /**
   * Adds an int property. With replace set, a property of the same name is dropped first;
   * otherwise the new one goes after it, and getProperty keeps finding the first.
   */
  public void addProperty(String name, int value, boolean replace)
  {
    if (replace)
    {
      m_properties.remove(getProperty(name));
    }
    m_properties.add(new PropertyNode(name, Integer.valueOf(value)));
  }

  public void addProperty(String name, int value)
  {
    addProperty(name, value, false);
  }

  public void addProperty(String name, String value)
  {
    m_properties.add(new PropertyNode(name, value));
  }

  public void addProperty(String name, boolean value)
  {
    m_properties.add(new PropertyNode(name, Boolean.valueOf(value)));
  }

  /**
   * Adds a node as the value of a property named after the node.
   */
  public void addProperty(ObjectNode node)
  {
    m_children.add(node);
  }

  /**
   * Returns the node held by the property of that name, or null if there is none.
   */
  public ObjectNode getPropertyValueAsObjectNode(String name, boolean ignoreCase)
  {
    for (ObjectNode n : m_children)
    {
      if (ignoreCase ? n.getName().equalsIgnoreCase(name) : n.getName().equals(name))
      {
        return n;
      }
    }
    return null;
  }

  public void addContainer(ContainerNode node)
  {
    m_children.add(node);
  }

  /**
   * Returns the child of that name as a container, or null. A child read from XML text is a plain
   * node, so it is handed back as a container sharing its properties and entries.
   */
  public ContainerNode getContainer(String name)
  {
    ObjectNode n = getPropertyValueAsObjectNode(name, false);
    if (n == null || n instanceof ContainerNode)
    {
      return (ContainerNode)n;
    }
    ContainerNode c = new ContainerNode(name);
    c.m_properties = n.m_properties;
    c.m_children = n.m_children;
    return c;
  }

  /**
   * Returns this node as XML text.
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    write(sb);
    return sb.toString();
  }

  protected void write(StringBuilder sb)
  {
    sb.append('<').append(m_name);
    for (PropertyNode p : m_properties)
    {
      sb.append(' ').append(p.getName()).append("=\"");
      String v = p.getValueAsString();
      for (int i = 0; v != null && i < v.length(); i++)
      {
        char c = v.charAt(i);
        switch (c)
        {
          case '&': sb.append("&amp;"); break;
          case '<': sb.append("&lt;"); break;
          case '>': sb.append("&gt;"); break;
          case '"': sb.append("&quot;"); break;
          default:
            // other control characters would be folded to blanks by a reader
            if (c < ' ')
              sb.append("&#").append((int)c).append(';');
            else
              sb.append(c);
        }
      }
      sb.append('"');
    }
    if (m_children.isEmpty())
    {
      sb.append("/>");
      return;
    }
    sb.append('>');
    for (ObjectNode n : m_children)
    {
      n.write(sb);
    }
    sb.append("</").append(m_name).append('>');
  }

  /**
   * Reads a node from XML text as written by toString. Attribute values come back as strings.
   *
   * @throws IllegalArgumentException when the text is not well-formed XML
   */
  public static ObjectNode parseXML(String xml)
  {
    try
    {
      Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
      return read(e);
    }
    catch (Exception ex)
    {
      throw new IllegalArgumentException("not XML: " + ex.getMessage(), ex);
    }
  }

  private static ObjectNode read(Element e)
  {
    ObjectNode node = new ObjectNode(e.getTagName());
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      Node a = attrs.item(i);
      node.addProperty(a.getNodeName(), a.getNodeValue());
    }
    NodeList kids = e.getChildNodes();
    for (int i = 0; i < kids.getLength(); i++)
    {
      if (kids.item(i) instanceof Element)
      {
        node.m_children.add(read((Element)kids.item(i)));
      }
    }
    return node;
  }
}
