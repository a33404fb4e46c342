package oracle.dss.util;

/**
 * A data cell of a view, by column and row.
 */
public class DataComponentInfo extends ComponentInfo
{
  protected int m_column;
  protected int m_row;

  public DataComponentInfo(int column, int row)
  {
    m_column = column;
    m_row = row;
  }

  public int getColumn()
  {
    return m_column;
  }

  public int getRow()
  {
    return m_row;
  }

  protected int[] getValues()
  {
    return new int[] {m_column, m_row};
  }
}
