package oracle.dss.dataView.managers;

/**
 * Told by a ViewStyle of each change to one of its properties.
 */
public interface ViewStyleCallback
{
  /**
   * @param propId the ViewStyle property id, such as ViewStyle.FOREGROUND
   * @param propName the property's name, as used in the style's XML
   */
  public void styleChanged(int propId, String propName, Object oldvalue, Object newvalue);
}
