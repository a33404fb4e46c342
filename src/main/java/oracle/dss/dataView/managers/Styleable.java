package oracle.dss.dataView.managers;

/**
 * A view part whose look is set by a ViewStyle.
 */
public interface Styleable
{
  public ViewStyle getViewStyle();

  public void setViewStyle(ViewStyle vs);
}
