package oracle.bali.ewt.pivot;

import oracle.bali.ewt.grid.bigCell.AbstractBigCell;

/**
 * A cell of a pivot header: a big cell with a value, a drill state and, in
 * outline mode, an indent that names the item it belongs to.
 */
public abstract class AbstractPivotHeaderCell extends AbstractBigCell
{
  /** The cell can be neither drilled nor collapsed. */
  public static final int DRILL_NONE = 0;

  /** The cell can be drilled into. */
  public static final int DRILLABLE = 1;

  /** The cell is drilled and can be collapsed. */
  public static final int COLLAPSABLE = 2;

  public abstract Object getData();

  public abstract int getDrillState();

  public abstract int getIndent();
}
