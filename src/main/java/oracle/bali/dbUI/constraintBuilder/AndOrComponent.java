package oracle.bali.dbUI.constraintBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import oracle.bali.ewt.LWComponent;

/**
 * A parent row whose children are joined by AND or OR, optionally negated.
 * Its group component holds the choice; its drag component shows it at the
 * left, with lines ("sprouts") to each child.
 */
public abstract class AndOrComponent extends ParentComponent
{
  /**
   * @param expanded whether the children are shown
   */
  public AndOrComponent(boolean expanded)
  {
    _expanded = expanded;
    _group = createGroupComponent();
    _drag = createDragComponent(this, _group.getComponent());
    add(_drag);
  }

  public boolean isAnd()
  {
    return (_group.getGroup() % 2) == 0;
  }

  public void setAnd(boolean isAnd)
  {
    _group.setGroup((isNot() ? 2 : 0) + (isAnd ? 0 : 1));
  }

  public boolean isNot()
  {
    return _group.getGroup() >= 2;
  }

  public void setNot(boolean isNot)
  {
    _group.setGroup((isNot ? 2 : 0) + (isAnd() ? 0 : 1));
  }

  public boolean isExpanded()
  {
    return _expanded;
  }

  public void setExpanded(boolean expanded)
  {
    _expanded = expanded;
    for (int i = 0; i < getChildCount(); i++)
      getChild(i).setVisible(expanded);
    revalidate();
  }

  public GroupComponent getGroupComponent()
  {
    return _group;
  }

  public DragComponent getDragComponent()
  {
    return _drag;
  }

  /**
   * Returns the width the group area needs: by default the width of the
   * drag component and the line beside it.
   */
  public int getGroupWidth()
  {
    return (_drag == null) ? 0 : _drag.getPreferredSize().width + 2;
  }

  /**
   * Returns the x position, in this component, at which leaf children start
   * so that the leaves of the whole builder line up.
   */
  public int getLeafLocation()
  {
    ConstraintBuilder builder = getConstraintBuilder();
    if (builder == null)
      return getGroupWidth();
    return builder.getLeafLocation() - ConstraintBuilder.__getOffset(this);
  }

  public Dimension getPreferredSize()
  {
    Dimension dragSize = _drag.getPreferredSize();
    int width = dragSize.width;
    int height = dragSize.height;

    if (_expanded)
    {
      int y = 2;
      for (int i = 0; i < getChildCount(); i++)
      {
        ConstraintBuilderComp child = getChild(i);
        Dimension dim = child.getPreferredSize();
        width = Math.max(width, _getChildX(child, dragSize.width) + dim.width);
        y += dim.height + 4;
      }
      height = Math.max(height, y);
    }
    return new Dimension(width, height);
  }

  public void doLayout()
  {
    Dimension size = getPreferredSize();
    Dimension dragSize = _drag.getPreferredSize();
    _drag.setBounds(0, (size.height - dragSize.height) / 2,
                    dragSize.width, dragSize.height);
    int y = 2;
    for (int i = 0; _expanded && i < getChildCount(); i++)
    {
      ConstraintBuilderComp child = getChild(i);
      Dimension dim = child.getPreferredSize();
      child.setBounds(_getChildX(child, dragSize.width), y,
                      dim.width, dim.height);
      y += dim.height + 4;
    }
    layoutSprouts();
  }

  /**
   * Hook to allow construction of the drag component.
   */
  protected DragComponent createDragComponent(ParentComponent parent,
                                              LWComponent component)
  {
    return new DragComponent(parent, component);
  }

  /**
   * Hook to allow construction of the group component.
   */
  protected abstract GroupComponent createGroupComponent();

  /**
   * Places the lines from the drag component to each child. Call after the
   * children have their bounds.
   */
  protected void layoutSprouts()
  {
    int count = _expanded ? getChildCount() : 0;
    _sprouts = new int[count * 2];
    for (int i = 0; i < count; i++)
    {
      Component child = getChild(i);
      _sprouts[2 * i] = child.getX();
      _sprouts[2 * i + 1] = child.getY() + child.getHeight() / 2;
    }
    repaint();
  }

  protected void paintComponent(Graphics g)
  {
    if (_sprouts == null || _sprouts.length == 0)
      return;

    int x0 = _drag.getX() + _drag.getWidth();
    int xTrunk = x0 + 1;
    int yMid = _drag.getY() + _drag.getHeight() / 2;
    g.setColor(isSelected() ? Color.blue : Color.gray);
    g.drawLine(x0, yMid, xTrunk, yMid);
    int top = yMid;
    int bottom = yMid;
    for (int i = 0; i < _sprouts.length; i += 2)
    {
      g.drawLine(xTrunk, _sprouts[i + 1], _sprouts[i], _sprouts[i + 1]);
      top = Math.min(top, _sprouts[i + 1]);
      bottom = Math.max(bottom, _sprouts[i + 1]);
    }
    g.drawLine(xTrunk, top, xTrunk, bottom);
  }

  private int _getChildX(ConstraintBuilderComp child, int dragWidth)
  {
    ConstraintBuilder builder = getConstraintBuilder();
    if (child instanceof ParentComponent || builder == null ||
        !builder.isAlignLeaves())
      return dragWidth + 2;
    return getLeafLocation();
  }

  private boolean        _expanded;
  private GroupComponent _group;
  private DragComponent  _drag;
  private int[]          _sprouts;
}
