package oracle.dss.util;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.dss.util.xml.BaseObjectNode;
import oracle.dss.util.xml.ContainerNode;
import oracle.dss.util.xml.ObjectNode;

/**
 * A qualified data reference: a set of dimension to member pairs, at most one member a dimension.
 * The set tests compare the pairs, so {Region=East} is a proper subset of {Region=East, Year=2001}.
 * In XML a QDR is a container named "QDR" with one "DimMember" node a pair.
 */
public class QDR implements Cloneable
{
  protected static final String NAME_QDR = "QDR";
  protected static final String NAME_DIMMEMBER = "DimMember";
  protected static final String a_dimension = "dimension";
  protected static final String a_member = "member";

  protected Map<String, String> m_pairs = new LinkedHashMap<String, String>();

  public QDR()
  {
  }

  /**
   * Sets the member of a dimension, replacing the one it had.
   */
  public void addDimMemberPair(String dimension, String member)
  {
    m_pairs.put(dimension, member);
  }

  public Object clone()
  {
    QDR qdr = new QDR();
    qdr.m_pairs.putAll(m_pairs);
    return qdr;
  }

  public boolean equals(Object o)
  {
    return o instanceof QDR && m_pairs.equals(((QDR)o).m_pairs);
  }

  public int hashCode()
  {
    return m_pairs.hashCode();
  }

  /**
   * True when every pair of this QDR is in qdr. False for null.
   */
  public boolean isSubsetOf(QDR qdr)
  {
    return qdr != null && qdr.m_pairs.entrySet().containsAll(m_pairs.entrySet());
  }

  public boolean isProperSubsetOf(QDR qdr)
  {
    return isSubsetOf(qdr) && m_pairs.size() < qdr.m_pairs.size();
  }

  public boolean isSupersetOf(QDR qdr)
  {
    return qdr != null && qdr.isSubsetOf(this);
  }

  public boolean isProperSupersetOf(QDR qdr)
  {
    return qdr != null && qdr.isProperSubsetOf(this);
  }

  public String toString()
  {
    return m_pairs.toString();
  }

  /**
   * Writes the pairs into a container.
   *
   * @param nodeName name of the container, null for "QDR"
   * @return the container
   */
  public BaseObjectNode getXML(String nodeName)
  {
    ContainerNode node = new ContainerNode(nodeName != null ? nodeName : NAME_QDR);
    for (Map.Entry<String, String> e : m_pairs.entrySet())
    {
      ObjectNode pair = new ObjectNode(NAME_DIMMEMBER);
      pair.addProperty(a_dimension, e.getKey());
      pair.addProperty(a_member, e.getValue());
      node.addObjectNode(pair);
    }
    return node;
  }

  /**
   * Replaces the pairs with those of a container written by getXML.
   *
   * @param nodeName name the container must have, null for "QDR"
   * @param node the container
   * @return false, leaving the pairs as they were, when the name differs
   */
  public boolean setXML(String nodeName, ContainerNode node)
  {
    if (!node.getName().equals(nodeName != null ? nodeName : NAME_QDR))
    {
      return false;
    }
    m_pairs.clear();
    for (ObjectNode pair : node.getObjectNodes())
    {
      if (NAME_DIMMEMBER.equals(pair.getName()))
      {
        m_pairs.put(pair.getProperty(a_dimension).getValueAsString(),
                    pair.getProperty(a_member).getValueAsString());
      }
    }
    return true;
  }
}
