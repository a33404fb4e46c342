/*
 * Identifies a view column by its index, which ComponentInfo compares, hashes and prints as a
 * one-element array.
 */
package oracle.dss.util;

/**
 * A column of a view.
 */
public class ColumnComponentInfo extends ComponentInfo
{
  protected int m_column;

  public ColumnComponentInfo(int column)
  {
    m_column = column;
  }

  public int getColumn()
  {
    return m_column;
  }

  /**
   * A new array on each call, so two infos for column 3 both give [3] and compare equal.
   */
  protected int[] getValues()
  {
    return new int[] {m_column};
  }
}
