package oracle.bali.share.collection;

/**
 * A named key for dictionaries and maps; two keys of the same name are equal.
 */
public final class StringKey
{
  public StringKey(String name)
  {
    if (name == null)
      throw new IllegalArgumentException();

    _name = name;
  }

  @Override
  public boolean equals(Object o)
  {
    return (o instanceof StringKey) && _name.equals(((StringKey) o)._name);
  }

  @Override
  public int hashCode()
  {
    return _name.hashCode();
  }

  @Override
  public String toString()
  {
    return _name;
  }

  private final String _name;
}
