/*
 * Holds a page item's index, returned by getPageItem and as the one-element array from getValues.
 */
package oracle.dss.util;

/**
 * A page item of a view.
 */
public class PageItemComponentInfo extends ComponentInfo
{
  protected int m_pageItem;

  public PageItemComponentInfo(int pageItem)
  {
    m_pageItem = pageItem;
  }

  public int getPageItem()
  {
    return m_pageItem;
  }

  protected int[] getValues()
  {
    return new int[] {m_pageItem};
  }
}
