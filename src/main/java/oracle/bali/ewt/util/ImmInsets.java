/*
 * Four edge sizes fixed at construction and compared by value; getEmptyInsets returns one shared
 * all-zero instance, which the final fields keep unchanged.
 */
package oracle.bali.ewt.util;

/**
 * Immutable insets.
 */
public final class ImmInsets
{
  public ImmInsets( int top, int left, int bottom, int right )
  {
    this.top    = top;
    this.left   = left;
    this.bottom = bottom;
    this.right  = right;
  }

  /**
   * Returns the shared insets of 0 on every side.
   */
  public static ImmInsets getEmptyInsets()
  {
    return _EMPTY;
  }

  @Override
  public boolean equals( Object o )
  {
    if (!(o instanceof ImmInsets))
      return false;

    ImmInsets i = (ImmInsets) o;
    return (i.top == top) && (i.left == left) && (i.bottom == bottom) && (i.right == right);
  }

  @Override
  public int hashCode()
  {
    // Folds the sides in order; insets of 1 on every side hash to 30784.
    return ((top * 31 + left) * 31 + bottom) * 31 + right;
  }

  @Override
  public String toString()
  {
    return "ImmInsets[" + top + "," + left + "," + bottom + "," + right + "]";
  }

  public final int top;
  public final int left;
  public final int bottom;
  public final int right;

  /**
   * Created once at class load and returned on every getEmptyInsets call.
   */
  private static final ImmInsets _EMPTY = new ImmInsets( 0, 0, 0, 0 );
}
