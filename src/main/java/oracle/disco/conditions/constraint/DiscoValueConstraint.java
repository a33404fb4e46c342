package oracle.disco.conditions.constraint;

import oracle.disco.model.DiscoElement;
import oracle.disco.util.StringParser;

/**
 * A leaf node of a condition: a constant (<code>[5,kind,value]</code>), an
 * item (<code>[6,id]</code>), a parameter (<code>[8,id]</code>) or a formula
 * (<code>[12,text]</code>). Constants other than numbers and formulas are
 * written in double quotes, a quote inside doubled.
 */
public class DiscoValueConstraint implements DiscoConstraint, DiscoConditionsConstants
{
  public static final int CONSTANT  = 5;
  public static final int ITEM      = 6;
  public static final int PARAMETER = 8;
  public static final int FORMULA   = 12;

  /**
   * @param nodeType CONSTANT, ITEM, PARAMETER or FORMULA
   * @param kind     for a constant, its value kind (STRING_VALUE,
   *                 FLOAT_VALUE or DATE_VALUE); else UNKNOWN_VALUE
   * @param value    the constant, the element's server id or the formula
   * @param element  the item or parameter, null when not known
   */
  public DiscoValueConstraint(int nodeType, int kind, String value,
                              DiscoElement element)
  {
    _nodeType = nodeType;
    _kind = kind;
    _value = value;
    _element = element;
  }

  public int getNodeType()
  {
    return _nodeType;
  }

  public String getValue()
  {
    return _value;
  }

  public DiscoElement getElement()
  {
    return _element;
  }

  public DiscoConstraint getParent()
  {
    return _parent;
  }

  public void setParent(DiscoConstraint parent)
  {
    _parent = parent;
  }

  public String generateCanonicalForm()
  {
    String body;
    if (_nodeType == CONSTANT)
      body = String.valueOf(_kind) + COMMA + (_kind == FLOAT_VALUE ? _value : _quote(_value));
    else if (_nodeType == FORMULA)
      body = _quote(_value);
    else
      body = _value;
    return NODE_START + String.valueOf(_nodeType) + COMMA + body + NODE_END;
  }

  public String getDisplayFormula()
  {
    switch (_nodeType)
    {
    case CONSTANT:
      if (_kind == FLOAT_VALUE)
        return _value;
      return SINGLE_QUOTE +
        StringParser.subStringReplace(_value, SINGLE_QUOTE, SINGLE_QUOTE + SINGLE_QUOTE) +
        SINGLE_QUOTE;
    case ITEM:
      return (_element != null) ? _element.getDisplayName() : _value;
    case PARAMETER:
      return DiscoConditionsConstants.COLON + ((_element != null) ? _element.getDisplayName() : _value);
    default:
      return _value;
    }
  }

  public String toString()
  {
    return getDisplayFormula();
  }

  private static String _quote(String value)
  {
    return "\"" + StringParser.subStringReplace(value, "\"", "\"\"") + "\"";
  }

  private int             _nodeType;
  private int             _kind;
  private String          _value;
  private DiscoElement    _element;
  private DiscoConstraint _parent;
}
