/*
 * Holds a row index, returned by getRow and as the single-element array from getValues.
 */
package oracle.dss.util;

/**
 * A row of a view.
 */
public class RowComponentInfo extends ComponentInfo
{
  protected int m_row;

  public RowComponentInfo(int row)
  {
    m_row = row;
  }

  public int getRow()
  {
    return m_row;
  }

  protected int[] getValues()
  {
    return new int[] {m_row};
  }
}
