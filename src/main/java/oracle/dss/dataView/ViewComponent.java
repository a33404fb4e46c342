package oracle.dss.dataView;

import java.beans.BeanInfo;

/**
 * A part of a Dataview that is not data, such as a title: it has an id and a name by which the
 * view's handlers (rollover text, for one) know it.
 */
public interface ViewComponent
{
  public int getID();

  public String getComponentName();

  public BeanInfo getBeanInfo();
}
