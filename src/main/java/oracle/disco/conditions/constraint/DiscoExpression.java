/*
 * Represents one function call in a condition tree and renders it two ways: as a canonical string
 * for storage and as a display formula for the user. Children are kept in append order. Each child
 * learns its parent on append, and the display formula uses that link to decide whether an AND or
 * OR needs brackets.
 */
package oracle.disco.conditions.constraint;

import java.util.Vector;

import oracle.disco.model.Function;

/**
 * A function node of a condition: the function with its arguments as
 * children. Its canonical form is <code>[1,id](child,child...)</code>.
 */
public class DiscoExpression implements DiscoConstraint, DiscoConditionsConstants
{
  /**
   * @param function the function, whose server id names it in the
   *                 canonical form
   */
  public DiscoExpression(Function function)
  {
    _function = function;
  }

  public Function getFunction()
  {
    return _function;
  }

  /**
   * Appends a child and makes this node its parent.
   */
  public void appendConstraint(DiscoConstraint constraint)
  {
    _children.addElement(constraint);
    // Without this back link, a nested AND or OR would print without its brackets.
    constraint.setParent(this);
  }

  public DiscoConstraint getConstraint(int index)
  {
    return (DiscoConstraint)_children.elementAt(index);
  }

  public int getConstraintCount()
  {
    return _children.size();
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
    StringBuffer buffer = new StringBuffer();
    buffer.append(NODE_START).append("1").append(COMMA)
          .append(_function.getIdOnServer()).append(NODE_END);
    // A function with no children writes only its bracketed head, with no empty argument list.
    if (!_children.isEmpty())
    {
      buffer.append(EXP_START);
      for (int i = 0; i < _children.size(); i++)
      {
        if (i > 0)
          buffer.append(COMMA);
        buffer.append(getConstraint(i).generateCanonicalForm());
      }
      buffer.append(EXP_END);
    }
    return buffer.toString();
  }

  /**
   * Operators between the first and the last condition index are written
   * between their operands; other functions as a call.
   */
  public String getDisplayFormula()
  {
    String name = _function.getDisplayName();
    int id = _getFunctionId();
    int count = _children.size();
    String first = (count > 0) ? getConstraint(0).getDisplayFormula() : EMPTY_STRING;

    if (id < FIRST_CONDITION_INDEX || id > LAST_CONDITION_INDEX)
      return name + EXP_START + _join(0, SEPARATOR) + EXP_END;

    switch (id)
    {
    case AND:
    case OR:
      String joined = _join(0, " " + name + " ");
      // Only a root AND or OR prints bare: children a and b under an AND give "a AND b" at the
      // root, but are wrapped in EXP_START and EXP_END when nested.
      return (_parent == null) ? joined : EXP_START + joined + EXP_END;
    case NOT:
      // NOT shows only its first child, and any further children are left out of the text.
      return name + " " + first;
    case IS_NULL:
    case IS_NOT_NULL:
      return first + " " + name;
    case BETWEEN:
    case NOT_BETWEEN:
      // The first child is the tested value and the children from index 1 on are the bounds,
      // joined by " AND ", e.g. x BETWEEN 1 AND 5.
      return first + " " + name + " " + _join(1, " AND ");
    case IN:
    case NOT_IN:
      return first + " " + name + " " + EXP_START + _join(1, SEPARATOR) + EXP_END;
    default:
      // Other condition operators put the first child before the name and the remaining children
      // after it, joined by SEPARATOR.
      return first + " " + name + " " + _join(1, SEPARATOR);
    }
  }

  public String toString()
  {
    return getDisplayFormula();
  }

  private String _join(int from, String separator)
  {
    StringBuffer buffer = new StringBuffer();
    // When from is at or past the child count, the result is an empty string.
    for (int i = from; i < _children.size(); i++)
    {
      if (i > from)
        buffer.append(separator);
      buffer.append(getConstraint(i).getDisplayFormula());
    }
    return buffer.toString();
  }

  private int _getFunctionId()
  {
    try
    {
      return Integer.parseInt(_function.getIdOnServer());
    }
    catch (NumberFormatException e)
    {
      // A non-numeric server id yields -1 instead of an exception.
      return -1;
    }
  }

  private Function        _function;
  private DiscoConstraint _parent;
  private Vector          _children = new Vector();
}
