package oracle.dss.util;

import java.util.Arrays;

/**
 * Identifies a component of a view by its position, such as a column or a data cell. Two infos
 * are equal when they are of the same kind and hold the same position values.
 */
public abstract class ComponentInfo implements Cloneable
{
  /**
   * The position values that equality compares, in a fixed order per kind.
   */
  protected abstract int[] getValues();

  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new InternalError(e);
    }
  }

  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass() &&
           Arrays.equals(getValues(), ((ComponentInfo)o).getValues());
  }

  public int hashCode()
  {
    return getClass().hashCode() * 31 + Arrays.hashCode(getValues());
  }

  public String toString()
  {
    return getClass().getSimpleName() + Arrays.toString(getValues());
  }
}
