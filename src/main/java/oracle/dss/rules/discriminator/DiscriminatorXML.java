package oracle.dss.rules.discriminator;

import oracle.dss.rules.RuleContext;
import oracle.dss.util.xml.ObjectNode;

/**
 * A test that decides whether a rule applies to a RuleContext, and that saves itself as an
 * ObjectNode and restores itself from one.
 */
public interface DiscriminatorXML extends Cloneable
{
  public Object clone();

  public boolean applies(RuleContext context);

  /**
   * Takes the values found in the node; values it lacks are left as they are.
   *
   * @return true when the node was read
   */
  public boolean setXML(ObjectNode node);

  /**
   * @param defaultGenerate write values that equal their defaults too
   * @param nullObjectNode return an empty node rather than null when nothing is written
   */
  public ObjectNode getXML(boolean defaultGenerate, boolean nullObjectNode);
}
