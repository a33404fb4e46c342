package oracle.dss.rules;

import java.util.HashMap;
import java.util.Map;

/**
 * What a rule is tested against: named values such as the "POSITION" (a ComponentInfo) and the
 * "QDR" of the item being formatted.
 */
public class RuleContext
{
  protected Map<String, Object> m_values = new HashMap<String, Object>();

  public RuleContext()
  {
  }

  /**
   * Sets a value; null removes it.
   */
  public void put(String key, Object value)
  {
    if (value == null)
    {
      m_values.remove(key);
    }
    else
    {
      m_values.put(key, value);
    }
  }

  /**
   * Returns the value of that name, or null when the context has none.
   */
  public Object get(String key)
  {
    return m_values.get(key);
  }
}
