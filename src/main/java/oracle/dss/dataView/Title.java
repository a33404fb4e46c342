package oracle.dss.dataView;

/**
 * The title of a Dataview, created by the view.
 */
public class Title extends BaseTitle
{
  public Title(String s, Dataview d)
  {
    super(s, d);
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
