package oracle.disco.conditions.constraint;

import java.util.Vector;

import oracle.disco.model.CrossTabLayout;
import oracle.disco.model.DiscoElement;
import oracle.disco.model.Function;
import oracle.disco.model.Session;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorksheetInfo;
import oracle.disco.model.WorksheetLayout;
import oracle.disco.model.WorksheetLayoutElement;

/**
 * Builds the node a canonical form's arguments name. The first argument is
 * the node type: 1 function (by its server id), 5 constant (value kind and
 * value), 6 item, 8 parameter (by server id) and 12 formula (its text).
 * Functions come from the session, items and parameters from its active
 * workbook; an item or parameter not found there keeps its id.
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
      node = new DiscoExpression((Function)
        _find(_session.getFunctions(), value, true));
      break;
    case DiscoValueConstraint.CONSTANT:
      if (args.size() < 3)
        throw new IllegalArgumentException("Constant without value: " + args);
      node = new DiscoValueConstraint(type, Integer.parseInt(value),
                                      (String)args.elementAt(2), null);
      break;
    case DiscoValueConstraint.ITEM:
      node = new DiscoValueConstraint(type, UNKNOWN_VALUE, value, _findItem(workbook, value));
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

  /**
   * Looks for the item among the workbook's calculations, then on the
   * axes of its cross tab worksheets.
   */
  private static DiscoElement _findItem(Workbook workbook, String id)
  {
    if (workbook == null)
      return null;
    DiscoElement item = _find(workbook.getCalculations(), id, false);
    WorksheetInfo[] sheets = workbook.getWorksheetInfos();
    for (int i = 0; item == null && i < sheets.length; i++)
    {
      WorksheetLayout layout = sheets[i].getWorksheet().getLayout();
      if (layout instanceof CrossTabLayout)
      {
        CrossTabLayout crossTab = (CrossTabLayout)layout;
        WorksheetLayoutElement[][] axes = {crossTab.getXAxisItems(),
          crossTab.getYAxisItems(), crossTab.getZAxisItems(),
          crossTab.getDataPointItems()};
        for (int a = 0; item == null && a < axes.length; a++)
          item = _find(axes[a], id, false);
      }
    }
    return item;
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
