package oracle.dss.dataView;

/**
 * Names a part of a Dataview that is not data, such as a title, for the view's handlers.
 */
public class NonDataComponentHandle
{
  protected int m_id;
  protected String m_name;
  protected ViewComponent m_component;

  public NonDataComponentHandle(int id, String name, ViewComponent component)
  {
    m_id = id;
    m_name = name;
    m_component = component;
  }

  public int getID()
  {
    return m_id;
  }

  public String getComponentName()
  {
    return m_name;
  }

  public ViewComponent getViewComponent()
  {
    return m_component;
  }
}
