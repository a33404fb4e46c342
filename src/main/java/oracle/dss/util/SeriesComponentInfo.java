/*
 * Holds a series index, returned by getSeries and as the one-element array from getValues.
 */
package oracle.dss.util;

/**
 * A series of a graph.
 */
public class SeriesComponentInfo extends ComponentInfo
{
  protected int m_series;

  public SeriesComponentInfo(int series)
  {
    m_series = series;
  }

  public int getSeries()
  {
    return m_series;
  }

  protected int[] getValues()
  {
    return new int[] {m_series};
  }
}
