/*
 * Matches a rule against one cell or header position and saves that position to XML and back. The
 * discriminator keeps its own clone of a ComponentInfo, made both by the constructor and by
 * setComponentInfo, so later changes to the caller's object do not affect it. applies compares
 * that copy with the "POSITION" entry of a RuleContext using equals. setXML and getXML map each
 * ComponentInfo subtype to its own named property or child node, and treat -1 in every field as a
 * value that can be left out.
 */
package oracle.dss.rules.discriminator;

import oracle.dss.rules.RuleContext;
import oracle.dss.util.ColumnComponentInfo;
import oracle.dss.util.ComponentInfo;
import oracle.dss.util.DataComponentInfo;
import oracle.dss.util.EdgeComponentInfo;
import oracle.dss.util.GroupComponentInfo;
import oracle.dss.util.PageItemComponentInfo;
import oracle.dss.util.RowComponentInfo;
import oracle.dss.util.SeriesComponentInfo;
import oracle.dss.util.xml.BaseObjectNode;
import oracle.dss.util.xml.ObjectNode;
import oracle.dss.util.xml.PropertyNode;

public class PositionDiscriminator implements DiscriminatorXML
{
  /**
   * The position to match; when it is null, applies returns false and getXML writes no position.
   */
  protected ComponentInfo m_componentInfo;
  /**
   * Each of these -1 constants is the field value getXML may skip: a position whose fields all
   * equal -1 is written only when defaultGenerate is true.
   */
  protected static final int column = -1;
  protected static final int dataRow = -1;
  protected static final int dataColumn = -1;
  protected static final int edge = -1;
  protected static final int depth = -1;
  protected static final int index = -1;
  protected static final int group = -1;
  protected static final int pageItem = -1;
  protected static final int row = -1;
  protected static final int series = -1;
  /**
   * Property or child-node names, one per ComponentInfo subtype; setXML and getXML must use the
   * same name for a subtype so that saved XML reads back into that subtype.
   */
  protected static final String NAME_COLUMNCOMPONENTINFO = "ColumnComponentInfo";
  protected static final String NAME_DATACOMPONENTINFO = "DataComponentInfo";
  protected static final String NAME_EDGECOMPONENTINFO = "EdgeComponentInfo";
  protected static final String NAME_GROUPCOMPONENTINFO = "GroupComponentInfo";
  protected static final String NAME_PAGEITEMCOMPONENTINFO = "PageItemComponentInfo";
  protected static final String NAME_ROWCOMPONENTINFO = "RowComponentInfo";
  protected static final String NAME_SERIESCOMPONENTINFO = "SeriesComponentInfo";
  
  protected static final String NAME_POSITIONDISCRIMINATOR = "PositionDiscriminator";
  /**
   * Property names used inside the DataComponentInfo and EdgeComponentInfo child nodes.
   */
  protected static final String a_column = "column";
  protected static final String a_row = "row";
  protected static final String a_edge = "edge";
  protected static final String a_depth = "depth";
  protected static final String a_index = "index";
  protected static final String a_group = "group";

  public PositionDiscriminator()
  {
  }

  public PositionDiscriminator(ComponentInfo ci)
  {
    // Clones so the stored position cannot be changed through the caller's reference; a null
    // argument stays null.
    m_componentInfo = ci != null ? (ComponentInfo)ci.clone() : ci;
  }

  public Object clone()
  {
    // Going through the constructor clones the position again, so the copy and this object share
    // no ComponentInfo.
    return new PositionDiscriminator(m_componentInfo);
  }
  
  /**
   * Gets ComponentInfo
   *
   * @return ComponentInfo
   */
  public ComponentInfo getComponentInfo()
  {
    return m_componentInfo;
  }


  /**
   * Sets ComponentInfo
   *
   * @param ci ComponentInfo
   */
  public void setComponentInfo(ComponentInfo ci)
  {
    m_componentInfo = ci != null ? (ComponentInfo)ci.clone() : ci;
  }

  /**
   * True only when both this position and the context's "POSITION" entry are present and equal by
   * ComponentInfo.equals.
   */
  public boolean applies(RuleContext context)
  {
    if (m_componentInfo == null)
    {
      return false;
    }

    // The context entry is cast without a check, so anything stored under "POSITION" must be a
    // ComponentInfo.
    ComponentInfo ci = (ComponentInfo)context.get("POSITION");
    if (ci == null)
    {
      return false;
    }

    return m_componentInfo.equals(ci);
  }

  ////////////////////////////
  // DiscriminatorXML methods
  ////////////////////////////
  public boolean setXML(ObjectNode parent)
  {
    // Looks for the subtypes in a fixed order: column, data, edge, group, page item, row, series.
    // The first one present sets the position and the rest are not read. If none is present, the
    // current position is left unchanged, and the method returns true either way.
    ObjectNode currentNode = parent;
    BaseObjectNode node = null;
    PropertyNode pNode = null;
    pNode = currentNode.getProperty(NAME_COLUMNCOMPONENTINFO);
    if(pNode != null)
    {
      this.setComponentInfo(new ColumnComponentInfo(pNode.getValueAsInteger()));
    }
    else
    {
      // Data and edge positions are stored as child object nodes with several properties, while
      // the other subtypes are stored as a single integer property.
      node = currentNode.getPropertyValueAsObjectNode(NAME_DATACOMPONENTINFO, true);
      if(node != null)
      {
        PropertyNode pNode1 = null;
        PropertyNode pNode2 = null;

        // Both the column and the row property are read from inside the node, and their values
        // become the DataComponentInfo in (column, row) order.
        pNode1 = node.getProperty(a_column);
        pNode2 = node.getProperty(a_row);

        this.setComponentInfo(new DataComponentInfo(pNode1.getValueAsInteger(), pNode2.getValueAsInteger()));
      }
      else
      {
        node = currentNode.getPropertyValueAsObjectNode(NAME_EDGECOMPONENTINFO, true);
        if(node != null)
        {
          PropertyNode pNode1 = null;
          PropertyNode pNode2 = null;
          PropertyNode pNode3 = null;

          // The edge, depth and index values are passed to EdgeComponentInfo in that order.
          pNode1 = node.getProperty(a_edge);
          pNode2 = node.getProperty(a_depth);
          pNode3 = node.getProperty(a_index);

          this.setComponentInfo(new EdgeComponentInfo(pNode1.getValueAsInteger(), pNode2.getValueAsInteger(), pNode3.getValueAsInteger()));
        }
        else
        {
          pNode = currentNode.getProperty(NAME_GROUPCOMPONENTINFO);
          if(pNode != null)
          {
            this.setComponentInfo(new GroupComponentInfo(pNode.getValueAsInteger()));
          }
          else
          {
            pNode = currentNode.getProperty(NAME_PAGEITEMCOMPONENTINFO);
            if(pNode != null)
            {
              this.setComponentInfo(new PageItemComponentInfo(pNode.getValueAsInteger()));
            }
            else
            {
              pNode = currentNode.getProperty(NAME_ROWCOMPONENTINFO);
              if(pNode != null)
              {
                this.setComponentInfo(new RowComponentInfo(pNode.getValueAsInteger()));
              }
              else
              {
                pNode = currentNode.getProperty(NAME_SERIESCOMPONENTINFO);
                if(pNode != null)
                {
                  this.setComponentInfo(new SeriesComponentInfo(pNode.getValueAsInteger()));
                }
              }
            }
          }
        }
      }
    }
    return true;
  }
  
  public ObjectNode getXML(boolean defaultGenerate, boolean nullObjectNode)
  {
    // Builds at most one property or child node, chosen by the runtime type of the position; a
    // null position matches no branch, so nothing is saved.
    ObjectNode resultNode = new ObjectNode(NAME_POSITIONDISCRIMINATOR);
    boolean valueSaved = false;
    ObjectNode newNode = null;
    ComponentInfo ci = this.getComponentInfo();

    // Example: a ColumnComponentInfo with column 3 is written as ColumnComponentInfo = 3, while
    // one with column -1 is written only when defaultGenerate is true.
    if(ci instanceof ColumnComponentInfo &&
       (defaultGenerate || ((ColumnComponentInfo)ci).getColumn() != PositionDiscriminator.column))
    {
      resultNode.addProperty(NAME_COLUMNCOMPONENTINFO, ((ColumnComponentInfo)ci).getColumn(), false);
      valueSaved = true;
    }
    else if(ci instanceof DataComponentInfo)
    {
      newNode = new ObjectNode(NAME_DATACOMPONENTINFO);
      // Example: row 2 with column -1 is written because one field differs from -1, but row -1
      // with column -1 needs defaultGenerate.
      if (defaultGenerate || 
         ((DataComponentInfo)ci).getRow() != PositionDiscriminator.dataRow ||
         ((DataComponentInfo)ci).getColumn() != PositionDiscriminator.dataColumn)
      {
        newNode.addProperty(a_row, ((DataComponentInfo)ci).getRow());
        newNode.addProperty(a_column, ((DataComponentInfo)ci).getColumn());
        valueSaved = true;
      }
      if(valueSaved)
      {
        // The child node is attached only if its properties were added, so no empty
        // DataComponentInfo node is produced.
        resultNode.addProperty(newNode);
      }
    }
    else if(ci instanceof EdgeComponentInfo)
    {
      newNode = new ObjectNode(NAME_EDGECOMPONENTINFO);
      if (defaultGenerate || 
         ((EdgeComponentInfo)ci).getEdge() != PositionDiscriminator.edge ||
         ((EdgeComponentInfo)ci).getDepth() != PositionDiscriminator.depth ||
         ((EdgeComponentInfo)ci).getIndex() != PositionDiscriminator.index)
      {
        newNode.addProperty(a_edge, ((EdgeComponentInfo)ci).getEdge());
        newNode.addProperty(a_depth, ((EdgeComponentInfo)ci).getDepth());
        newNode.addProperty(a_index, ((EdgeComponentInfo)ci).getIndex());
        valueSaved = true;
      }
      if(valueSaved)
      {
        resultNode.addProperty(newNode);
      }
    }
    else if(ci instanceof GroupComponentInfo &&
            (defaultGenerate || ((GroupComponentInfo)ci).getGroup() != PositionDiscriminator.group))
    {
      resultNode.addProperty(NAME_GROUPCOMPONENTINFO, ((GroupComponentInfo)ci).getGroup(), false);
      valueSaved = true;
    }
    else if(ci instanceof PageItemComponentInfo &&
            (defaultGenerate || ((PageItemComponentInfo)ci).getPageItem() != pageItem))
    {
      resultNode.addProperty(NAME_PAGEITEMCOMPONENTINFO, ((PageItemComponentInfo)ci).getPageItem(), false);
      valueSaved = true;
    }
    else if(ci instanceof RowComponentInfo &&
            (defaultGenerate || ((RowComponentInfo)ci).getRow() != row))
    {
      resultNode.addProperty(NAME_ROWCOMPONENTINFO, ((RowComponentInfo)ci).getRow(), false);
      valueSaved = true;
    }
    else if(ci instanceof SeriesComponentInfo &&
            (defaultGenerate || ((SeriesComponentInfo)ci).getSeries() != series))
    {
      resultNode.addProperty(NAME_SERIESCOMPONENTINFO, ((SeriesComponentInfo)ci).getSeries(), false);
      valueSaved = true;
    }
    // Returns the node when a position was saved, or when nullObjectNode asks for an empty node
    // anyway; otherwise returns null so callers can omit the element.
    if(valueSaved)
    {
      return resultNode;
    }
    else if(nullObjectNode)
    {
      // Nothing was saved, but an (empty) node is still requested.
      return resultNode;
    }
    else
    {
      return null;
    }
  }
}
