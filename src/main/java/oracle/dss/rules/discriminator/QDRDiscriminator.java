package oracle.dss.rules.discriminator;

import oracle.dss.rules.RuleContext;
import oracle.dss.util.QDR;
import oracle.dss.util.xml.ContainerNode;
import oracle.dss.util.xml.ObjectNode;
import oracle.dss.util.xml.PropertyNode;

/**
 * Matches a rule by comparing the stored QDR with the context's "QDR" entry, using the chosen set
 * relation.
 */
public class QDRDiscriminator implements DiscriminatorXML
{
  protected QDR m_QDR;
  /**
   * A new instance tests for equality, and EQUALS is the value getXML may leave out.
   */
  protected int m_setOperator = EQUALS;

  public static final int SUBSET = 0;
  public static final int PROPER_SUBSET = 1;
  public static final int PROPER_SUPERSET = 2;
  public static final int EQUALS = 3;
  public static final int SUPERSET = 4;
  public static final String NAME_QDRDISCRIMINATOR = "QDRDiscriminator";

  protected static final int setOperator = EQUALS;
  protected static final String a_setOperator = "setOperator";
  protected static final String subset = "SUBSET";
  protected static final String proper_subset = "PROPER_SUBSET";
  protected static final String proper_superset = "PROPER_SUPERSET";
  protected static final String equals = "EQUALS";
  protected static final String superset = "SUPERSET";

  public QDRDiscriminator()
  {
  }

  public QDRDiscriminator(QDR qdr, int setOperator)
  {
    m_QDR = qdr != null ? (QDR)qdr.clone() : qdr;
    m_setOperator = setOperator;
  }

  public Object clone()
  {
    return new QDRDiscriminator(m_QDR, m_setOperator);
  }

  /**
   * set QDR to be tested
   *
   * @param qdr QDR
   */
  public void setQDR(QDR qdr)
  {
    m_QDR = qdr != null ? (QDR)qdr.clone() : qdr;
  }


  /**
   * gets QDR to be tested
   *
   * @return QDR
   */
  public QDR getQDR()
  {
    return m_QDR;
  }


  /**
   * sets the set operator to test

   * @param setOp int
   */
  public void setSetOperator(int setOp)
  {
    // Values outside SUBSET..SUPERSET (0..4) are ignored and the previous operator is kept. The
    // constructor stores its argument without this check.
    if (setOp >= SUBSET && setOp <= SUPERSET)
    {
      m_setOperator = setOp;
    }
  }


  /**
   * gets the set operator that is being tested
   *
   * @return int
   */
  public int getSetOperator()
  {
    return m_setOperator;
  }

  /**
   * applies the QDR Discriminator to the RuleContext
   *
   * @param context RuleContext
   * @return boolean
   */
  public boolean applies(RuleContext context)
  {
    // With no QDR set, nothing matches, whatever the operator.
    if (m_QDR == null)
    {
      return false;
    }

    QDR qdr = (QDR)context.get("QDR");

    switch (m_setOperator)
    {
      case SUBSET:
      {
        // The stored QDR is the subject. SUBSET is true when this discriminator's QDR is a subset
        // of the context's QDR.
        return m_QDR.isSubsetOf(qdr);
      }
      case PROPER_SUBSET:
      {
        return m_QDR.isProperSubsetOf(qdr);
      }
      case PROPER_SUPERSET:
      {
        return m_QDR.isProperSupersetOf(qdr);
      }
      case EQUALS:
      {
        return m_QDR.equals(qdr);
      }
      case SUPERSET:
      {
        return m_QDR.isSupersetOf(qdr);
      }
      default:
      {
        // Reached only for an out-of-range operator passed to the constructor. It falls back to
        // equality.
        return m_QDR.equals(qdr);
      }
    } //end switch
  }


  ///////////////////////////////////////////////////////////
  // Methods that have XML counterparts.
  // method     setXML
  // XML tag    <QDRDiscriminator>
  ///////////////////////////////////////////////////////////
  /**
   * populates the attributes of this QDRDiscriminator with the existing values
   * in the xml string.
   *
   * e.g.
   * QDRDiscriminator obj = new QDRDiscriminator();
   * boolean ok = obj.setXML(objectNode);
   *
   * @param parent ObjectNode
   * @return boolean
   */
  public boolean setXML(ObjectNode parent)
  {
    ObjectNode currentNode = parent;
    PropertyNode pNode1 = null;
    // A missing or unrecognised setOperator attribute leaves the current operator unchanged.
    pNode1 = currentNode.getProperty(a_setOperator);
    if (pNode1 != null)
    {
      String so = pNode1.getValueAsString();
      if (subset.equals(so))
      {
        this.setSetOperator(SUBSET);
      }
      else if (proper_subset.equals(so))
      {
        this.setSetOperator(PROPER_SUBSET);
      }
      else if (proper_superset.equals(so))
      {
        this.setSetOperator(PROPER_SUPERSET);
      }
      else if (equals.equals(so))
      {
        this.setSetOperator(EQUALS);
      }
      else if (superset.equals(so))
      {
        this.setSetOperator(SUPERSET);
      }
    }

    ContainerNode contNode = null;
    contNode = currentNode.getContainer("QDR");
    if (contNode != null)
    {
      // An existing QDR is filled in place. Otherwise a new one is built, and setQDR stores a
      // clone of it.
      if(this.getQDR() != null)
      {
        this.getQDR().setXML(null, contNode);
      }
      else
      {
        QDR qdr = new QDR();
        qdr.setXML(null, contNode);
        this.setQDR(qdr);
      }
    }
    return true;
  }


  ///////////////////////////////////////////////////////////
  // Methods that have XML counterparts.
  // method     getXML
  // XML tag    <QDRDiscriminator>
  ///////////////////////////////////////////////////////////
  /**
   * populates an ObjectNode with this QDRDiscriminator values
   *
   * <QDRDiscriminator setOperator = "SUBSET">
   *   <QDR >
   *     ...
   *   </QDR>
   * </QDRDiscriminator>
   *
   * @param defaultGenerate boolean
   * @param nullObjectNode boolean
   * @return ObjectNode
   */
  public ObjectNode getXML(boolean defaultGenerate, boolean nullObjectNode)
  {
    ObjectNode resultNode = new ObjectNode(NAME_QDRDISCRIMINATOR);
    boolean valueSaved = false;

    if (this.getQDR() != null)
    {
      ContainerNode qdrNode = (ContainerNode)this.getQDR().getXML(null);
      if (qdrNode != null)
      {
        resultNode.addContainer(qdrNode);
        valueSaved = true;
      }
    }
    // The operator is left out only when no QDR was written, defaultGenerate is false and the
    // operator is EQUALS.
    if(defaultGenerate || valueSaved ||
       this.getSetOperator() !=  setOperator)
    {
      if (this.getSetOperator() ==  SUBSET)
      {
        resultNode.addProperty(a_setOperator, subset);
      }
      else if (this.getSetOperator() == PROPER_SUBSET)
      {
        resultNode.addProperty(a_setOperator, proper_subset);
      }
      else if (this.getSetOperator() == PROPER_SUPERSET)
      {
        resultNode.addProperty(a_setOperator, proper_superset);
      }
      else if (this.getSetOperator() == EQUALS)
      {
        resultNode.addProperty(a_setOperator, equals);
      }
      else if (this.getSetOperator() == SUPERSET)
      {
        resultNode.addProperty(a_setOperator, superset);
      }


      valueSaved = true;
    }
    if(valueSaved)
    {
      return resultNode;
    }
    else if(nullObjectNode)
    {
      // Nothing was saved, but an (empty) node is still requested.
      return resultNode;
    }
    else
    {
      return null;
    }
  }
}
