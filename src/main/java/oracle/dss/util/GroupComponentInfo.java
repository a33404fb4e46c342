/*
 * Holds a graph group's index, returned by getGroup and as the one-element array from getValues.
 */
package oracle.dss.util;

/**
 * A group of a graph.
 */
public class GroupComponentInfo extends ComponentInfo
{
  protected int m_group;

  public GroupComponentInfo(int group)
  {
    m_group = group;
  }

  public int getGroup()
  {
    return m_group;
  }

  protected int[] getValues()
  {
    return new int[] {m_group};
  }
}
