/*
 * Wraps another AppearanceManager so header cells on one chosen level are painted with swapped
 * colors supplied by the header's UI. getTwoDModelListener and setGrid pass through to the wrapped
 * manager, while getCellPaintingAppearance starts from the wrapped result and, once setSwapItem
 * has chosen a level, substitutes a recolored copy for matching cells. updateUI asks the header to
 * rebuild its appearance manager.
 */
package oracle.bali.ewt.pivot;

import java.awt.Color;

import oracle.bali.ewt.elaf.EWTPivotHeaderUI;
import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.grid.AppearanceManager;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.TwoDModelListener;

class PivotHeaderAppearMgr implements AppearanceManager
{

  public PivotHeaderAppearMgr(AppearanceManager delegate, PivotHeader header)
  {
    super();
    _toWrap = delegate;
    _pivotHeader = header;
  }

  /**
   * Creates a swapping appearance, i.e. a copy of appearance with colors
   * swapped.
   */
  private Appearance _createSwapAppearance(
          Appearance appearance)
  {

    // The wrapped appearance is copied, not changed, so other cells keep their colors; selected
    // and unselected colors get the same swapped values, so selection does not alter a swapped
    // cell.
    Appearance newAppearance = appearance.copy();
    EWTPivotHeaderUI header = _pivotHeader.getPivotHeaderUI();
    Color newForeground =
            header.getSwapForegroundColor(_pivotHeader, appearance);
    newAppearance.setForeground(newForeground);
    newAppearance.setSelectForeground(newForeground);

    Color newBackground =
            header.getSwapBackgroundColor(_pivotHeader, appearance);
    newAppearance.setBackground(newBackground);
    newAppearance.setSelectBackground(newBackground);

    return newAppearance;
  }


  public void dispose()
  {

    // A second dispose returns early; the wrapped manager is detached from its grid before it is
    // released.
    if (_pivotHeader == null)
      return;

    _toWrap.setGrid(null);
    _toWrap = null;
    _pivotHeader = null;
  }

  public Appearance getCellPaintingAppearance(int column, int row)
  {
    
    // see if it is swapped
    Appearance toReturn = _toWrap.getCellPaintingAppearance(column, row);

    // -1, the initial value, means no level is swapped.
    if (_item == -1)
      return toReturn;

    boolean hor = (_pivotHeader.getOrientation() == Header.HORIZONTAL);

    // A horizontal header matches the swap item against the row index. A vertical header
    // matches the column index, or the cell's indent in outline mode.
    if (hor && _item == row)
    {
      toReturn = _createSwapAppearance(toReturn);
    }
    else if (!hor)
    {
      if (_pivotHeader.isOutline())
      {

        // for outline mode have to check indent instead
        AbstractPivotHeaderCell bigCell =
                _pivotHeader.getPivotHeaderCell(column, row);

        // Positions with no header cell keep the wrapped appearance; with swap item 1 only cells
        // of indent 1 are recolored.
        if ((bigCell != null) && (bigCell.getIndent() == _item))
        {
          toReturn = _createSwapAppearance(toReturn);
        }
      }
      else
      {
        if (_item == column)
        {
          toReturn = _createSwapAppearance(toReturn);
        }
      }
    }
      

    return toReturn;
  }

  public TwoDModelListener getTwoDModelListener()
  {
    return _toWrap.getTwoDModelListener();
  }

  /**
   * Returns the wrapped appearance manager.
   */
  public AppearanceManager getWrapped()
  {
    return _toWrap;
  }

  public void setGrid(Grid grid)
  {
    if (_toWrap != null)
      _toWrap.setGrid(grid);
  }

  public void setSwapItem(int item)
  {
    _item = item;
  }

  public void updateUI()
  {
    _pivotHeader.resetAppearanceManager();
  }

  private PivotHeader _pivotHeader;
  private AppearanceManager _toWrap;
  /**
   * Level index to paint swapped, or -1 for none.
   */
  private int _item = -1;
}
