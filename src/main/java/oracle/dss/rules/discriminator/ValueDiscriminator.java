/*
 * Base for discriminators that test a value from a RuleContext with a relational operator, one of
 * EQ through NE (0 to 5); subclasses supply the value test, cloning and XML handling.
 */
package oracle.dss.rules.discriminator;

import oracle.dss.rules.RuleContext;
import oracle.dss.util.xml.ObjectNode;

/**
 * abstract ValueDiscriminator provides access to a relational operator
 * the relational operator is tested against the value in a RuleContext
 *
 */
public abstract class ValueDiscriminator implements DiscriminatorXML
{
  /**
   * A new instance tests for equality.
   */
  protected int m_relOperator = ValueDiscriminator.EQ;

  public static final int EQ = 0;
  public static final int LT = 1;
  public static final int LE = 2;
  public static final int GT = 3;
  public static final int GE = 4;
  public static final int NE = 5;

  public ValueDiscriminator()
  {
  }


  public ValueDiscriminator(int relOperator)
  {
    // The value is stored as given, without the 0 to 5 range test that setRelOperator applies.
    m_relOperator = relOperator;
  }


  public abstract Object clone();


  public int getRelOperator()
  {
    return m_relOperator;
  }

  public void setRelOperator(int relOperator)
  {
    // Values outside EQ..NE are ignored and the previous operator is kept; for example, 7 leaves
    // EQ in place.
    if (relOperator >= EQ && relOperator <= NE)
    {
      m_relOperator = relOperator;
    }
  }


  public abstract boolean applies(RuleContext ctx);


  /////////////////////////////
  // Implement DiscriminatorXML
  abstract public boolean setXML(ObjectNode parentNode);
  abstract public ObjectNode getXML(boolean bDefault, boolean bNewRoot);
}
