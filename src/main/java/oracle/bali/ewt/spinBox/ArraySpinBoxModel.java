package oracle.bali.ewt.spinBox;

/**
 * Steps through the entries of an array.
 */
public class ArraySpinBoxModel extends AbstractSpinBoxModel
{
  public ArraySpinBoxModel(Object[] array)
  {
    _array = array;
  }

  public Object[] getArray()
  {
    return _array;
  }

  public int getIndex()
  {
    return _index;
  }

  /**
   * Selects the entry at the index; an index outside the array is ignored.
   */
  public void setIndex(int index)
  {
    if ((index >= 0) && (index < _array.length) && (index != _index))
    {
      _index = index;
      fireStateChanged();
    }
  }

  public Object getValue()
  {
    return (_index < _array.length) ? _array[_index] : null;
  }

  public void increment()
  {
    setIndex(_index + 1);
  }

  public void decrement()
  {
    setIndex(_index - 1);
  }

  private Object[] _array;
  private int _index;
}
