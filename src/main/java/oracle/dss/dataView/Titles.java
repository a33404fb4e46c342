package oracle.dss.dataView;

import oracle.dss.util.xml.ObjectNode;

/**
 * A title of a Dataview: its text may hold tokens that the view substitutes, and it is saved and
 * restored as XML.
 */
public interface Titles
{
  public void setText(String s);

  /** @return the text with its tokens substituted */
  public String getText();

  /** @return the text as set, tokens included */
  public String getUnParseText();

  public void setXML(ObjectNode node);

  /** @return the node, or null when nothing differs from the defaults and includeAll is false */
  public ObjectNode getXML(boolean includeAll, String nodeName);

  public void resetToDefault();
}
