package oracle.dss.util;

/**
 * A header member of a view: the edge, the depth (layer) on that edge and the index along it.
 */
public class EdgeComponentInfo extends ComponentInfo
{
  protected int m_edge;
  protected int m_depth;
  protected int m_index;

  public EdgeComponentInfo(int edge, int depth, int index)
  {
    m_edge = edge;
    m_depth = depth;
    m_index = index;
  }

  public int getEdge()
  {
    return m_edge;
  }

  public int getDepth()
  {
    return m_depth;
  }

  public int getIndex()
  {
    return m_index;
  }

  protected int[] getValues()
  {
    return new int[] {m_edge, m_depth, m_index};
  }
}
