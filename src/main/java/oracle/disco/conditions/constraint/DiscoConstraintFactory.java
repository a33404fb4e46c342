package oracle.disco.conditions.constraint;

import java.util.Vector;

import oracle.disco.model.DiscoElement;
import oracle.disco.model.Session;
import oracle.disco.model.Workbook;

/**
 * Builds the node a canonical form's arguments name. The first argument is
 * the node type: 1 function (by its server id), 5 constant (value kind and
 * value), 6 item, 8 parameter (by server id) and 12 formula (its text).
 * Functions come from the session, items and parameters from its active
 * workbook.
 */
public class DiscoConstraintFactory implements DiscoConditionsConstants
{
  public DiscoConstraintFactory(Session session)
  {
    _session = session;
  }

  /**
   * @param args   the node's arguments, as Strings
   * @param parent the node it goes under, or null for the root
   */
  public DiscoConstraint createConstraint(Vector args, DiscoConstraint parent)
  {
    if (args.size() < 2)
      throw new IllegalArgumentException("Node without arguments: " + args);

    int type = Integer.parseInt((String)args.elementAt(0));
    String value = (String)args.elementAt(1);
    DiscoConstraint node;
    Workbook workbook = _session.getActiveWorkbook();

    switch (type)
    {
    case 1:
      node = new DiscoExpression((oracle.disco.model.Function)
        _find(_session.getFunctions(), value, true));
      break;
    case DiscoValueConstraint.CONSTANT:
      if (args.size() < 3)
        throw new IllegalArgumentException("Constant without value: " + args);
      node = new DiscoValueConstraint(type, Integer.parseInt(value),
                                      (String)args.elementAt(2), null);
      break;
    case DiscoValueConstraint.ITEM:
      node = new DiscoValueConstraint(type, UNKNOWN_VALUE, value,
        (workbook == null) ? null : _find(workbook.getCalculations(), value, false));
      break;
    case DiscoValueConstraint.PARAMETER:
      node = new DiscoValueConstraint(type, UNKNOWN_VALUE, value,
        (workbook == null) ? null : _find(workbook.getParameters(), value, false));
      break;
    case DiscoValueConstraint.FORMULA:
      node = new DiscoValueConstraint(type, UNKNOWN_VALUE, value, null);
      break;
    default:
      throw new IllegalArgumentException("Unknown node type: " + type);
    }

    node.setParent(parent);
    return node;
  }

  private static DiscoElement _find(DiscoElement[] elements, String id,
                                    boolean required)
  {
    for (int i = 0; elements != null && i < elements.length; i++)
      if (id.equals(elements[i].getIdOnServer()))
        return elements[i];

    if (required)
      throw new IllegalArgumentException("Unknown function id: " + id);
    return null;
  }

  private Session _session;
}
