package oracle.bali.dbUI.constraintBuilder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.ewt.LWComponent;

/**
 * One row of a <code>ConstraintBuilder</code>. This base class shows a leaf
 * constraint as its text; <code>ParentComponent</code> adds children.
 *
 * @see ConstraintBuilder#parseConstraint
 */
public class ConstraintBuilderComp extends LWComponent
{
  public ConstraintBuilderComp()
  {
    setFont(UIManager.getFont("Label.font"));
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        ConstraintBuilder builder = getConstraintBuilder();
        if (builder != null)
          builder.setSelection(ConstraintBuilderComp.this);
      }
    });
  }

  /**
   * Retrieve a DataConstraint representation of this component.
   */
  public DataConstraint getDataConstraint()
  {
    return _constraint;
  }

  /**
   * Shows the given constraint in this component.
   */
  public void setDataConstraint(DataConstraint constraint)
  {
    _constraint = constraint;
    revalidate();
    repaint();
  }

  /**
   * Returns the builder that created this component, else the builder
   * above it; null while it belongs to none.
   */
  public ConstraintBuilder getConstraintBuilder()
  {
    if (_builder != null)
      return _builder;

    for (Component c = getParent(); c != null; c = c.getParent())
      if (c instanceof ConstraintBuilder)
        return (ConstraintBuilder)c;

    return null;
  }

  /**
   * Returns whether this component is the builder's selection.
   */
  public boolean isSelected()
  {
    ConstraintBuilder builder = getConstraintBuilder();
    return (builder != null) && (builder.getSelection() == this);
  }

  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();

    FontMetrics fm = getFontMetrics(getFont());
    return new Dimension(fm.stringWidth(_getText()) + 2 * _INSET,
                         fm.getHeight() + 2 * _INSET);
  }

  protected void paintComponent(Graphics g)
  {
    FontMetrics fm = g.getFontMetrics(getFont());
    if (isSelected())
    {
      g.setColor(UIManager.getColor("List.selectionBackground"));
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(UIManager.getColor("List.selectionForeground"));
    }
    else
    {
      Color fg = getForeground();
      g.setColor(fg != null ? fg : Color.black);
    }

    g.setFont(getFont());
    g.drawString(_getText(), _INSET, _INSET + fm.getAscent());
  }

  void __setConstraintBuilder(ConstraintBuilder builder)
  {
    _builder = builder;
  }

  private String _getText()
  {
    return (_constraint == null) ? "" : _constraint.toString();
  }

  private static final int _INSET = 2;

  private DataConstraint    _constraint;
  private ConstraintBuilder _builder;
}
