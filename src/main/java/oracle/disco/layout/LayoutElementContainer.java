package oracle.disco.layout;

import oracle.disco.model.WorksheetLayoutElement;
import oracle.dss.util.gui.layout.LayoutComponent;

/**
 * A part of a layout editor that shows the elements of one axis of a worksheet layout.
 */
public interface LayoutElementContainer extends LayoutComponent
{
  public WorksheetLayoutElement getItem(int index);

  /**
   * Shows the elements, none for null.
   */
  public void setItems(WorksheetLayoutElement[] items);
}
