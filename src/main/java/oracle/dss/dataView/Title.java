package oracle.dss.dataView;

import java.util.BitSet;

import oracle.dss.dataView.managers.ViewStyle;

/**
 * The title of a Dataview, created by the view.
 */
public class Title extends BaseTitle
{
  public Title(String s, Dataview d)
  {
    super(s, d);
    // the label takes every property of its style from the start, not only those changed later
    BitSet all = new BitSet();
    all.set(ViewStyle.BACKGROUND, ViewStyle.STRIKE_THROUGH + 1);
    updateForPropSet(all);
  }

  public int getID()
  {
    return Dataview.TITLE;
  }

  public String getComponentName()
  {
    return "Title";
  }
}
