/*
 * Positions cells by summing per-column widths and per-row heights, each falling back to a
 * default, and maps points back to cells the same way. Painting asks the AppearanceManager and the
 * cell painter about each cell in the clip, then draws grid lines and the focus outline. An inner
 * Events object forwards mouse events for the cell under the pointer, and key and focus events for
 * the focus cell, to the CellInputHandler. An edit adds the handler's control as a child over the
 * cell and lasts until commitCellEdit or cancelCellEdit removes it.
 */
package oracle.bali.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.model.TwoDModelListener;
import oracle.bali.ewt.painter.AbstractPainter;
import oracle.bali.ewt.painter.FixedBorderPainter;
import oracle.bali.ewt.painter.JPaintContext;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.Painter;
import oracle.bali.ewt.painter.TextPainter;
import oracle.bali.ewt.selection.Cell;

/**
 * Shows the values of a TwoDModel in cells of columns and rows. Each cell is painted by the cell
 * painter through a PaintContext whose paint data holds the cell under "Cell", the grid under
 * "Grid" and the value under PaintContext.LABEL_KEY, with the colors and font of the appearance
 * the AppearanceManager gives the cell. The mouse, key and focus events of a cell go to the
 * CellInputHandler, which also edits a cell: its edit control is placed over the cell until the
 * edit is committed, with Enter or by moving to another cell, or cancelled with Escape.
 */
public class Grid extends JComponent
{
  public Grid()
  {
    this(new TwoDModel(0, 0));
  }

  public Grid(TwoDModel model)
  {
    // Without a layout manager the edit control keeps the bounds startCellEdit gives it.
    setLayout(null);
    setFocusable(true);
    setOpaque(true);
    // The model comes first: its listener registration reads the appearance manager, still null
    // here, so setAppearanceManager then registers both listeners again.
    setModel(model);
    setAppearanceManager(new SingleAppearanceManager());
    addMouseListener(_events);
    addMouseMotionListener(_events);
    addKeyListener(_events);
    addFocusListener(_events);
    updateUI();
  }

  public TwoDModel getModel()
  {
    return _model;
  }

  public void setModel(TwoDModel model)
  {
    // The edit is cancelled first, since it belongs to a cell of the old model.
    cancelCellEdit();
    // Listeners come off the old model before the field changes, or they would stay registered on
    // it.
    _setModelListeners(false);
    _model = model;
    _setModelListeners(true);
    // The focus cell is dropped, as it may not exist in the new model. Painting and layout read
    // the model directly, so it must not be null.
    _focus = null;
    revalidate();
    repaint();
  }

  private void _setModelListeners(boolean add)
  {
    if (_model == null)
      return;

    // The grid's own listener and the manager's, if it has one, are added or removed together, so
    // the model holds the pair that matches the current manager.
    TwoDModelListener managerListener =
      (_appearanceManager == null) ? null : _appearanceManager.getTwoDModelListener();

    for (TwoDModelListener l : new TwoDModelListener[] { _modelListener, managerListener })
    {
      if (l == null)
        continue;

      if (add)
        _model.addTwoDModelListener(l);
      else
        _model.removeTwoDModelListener(l);
    }
  }

  /**
   * Returns the painter of the cells; the "Grid.DefaultCellPainter" UI default unless set.
   */
  public Painter getCellPainter()
  {
    // Read on each call, so a later change of the UI default applies to grids without their own
    // painter.
    return (_cellPainter != null) ? _cellPainter
                                  : (Painter) UIManager.get("Grid.DefaultCellPainter");
  }

  public void setCellPainter(Painter painter)
  {
    _cellPainter = painter;
    repaint();
  }

  public AppearanceManager getAppearanceManager()
  {
    return _appearanceManager;
  }

  public void setAppearanceManager(AppearanceManager manager)
  {
    // Removed while the old manager is still set, so its model listener is the one taken off; the
    // new manager's listener is added after.
    _setModelListeners(false);
    if (_appearanceManager != null)
      _appearanceManager.setGrid(null);

    _appearanceManager = manager;
    // The manager must not be null: it is told of this grid here and asked for every painted cell.
    manager.setGrid(this);
    _setModelListeners(true);
    repaint();
  }

  public CellInputHandler getCellInputHandler()
  {
    return _inputHandler;
  }

  public void setCellInputHandler(CellInputHandler handler)
  {
    // The edit ends with the old handler, which started it, before the handler is replaced.
    cancelCellEdit();
    // A null handler becomes the shared NullInputHandler one, so _inputHandler is never null.
    _inputHandler = (handler == null) ? NullInputHandler.getCellInputHandler() : handler;
  }

  public int getColumnWidth(int column)
  {
    // An index past the array or a negative entry gives the default. With widths {100, -1} and
    // default 80, columns 0, 1 and 5 are 100, 80 and 80 wide.
    return ((column < _columnWidths.length) && (_columnWidths[column] >= 0))
      ? _columnWidths[column] : _defaultColumnWidth;
  }

  /**
   * Sets the width of a column; -1 gives it the default column width.
   */

  public void setColumnWidth(int column, int width)
  {
    if (column >= _columnWidths.length)
    {
      int old = _columnWidths.length;
      // Grows the array to column + 1, and the new slots before the target are set to -1 so they
      // keep the default width instead of 0. For length 2 and column 4, slots 2 and 3 become -1
      // and slot 4 gets the width.
      _columnWidths = Arrays.copyOf(_columnWidths, column + 1);
      Arrays.fill(_columnWidths, old, column, -1);
    }

    _columnWidths[column] = width;
    revalidate();
    repaint();
  }

  public int getDefaultColumnWidth()
  {
    return _defaultColumnWidth;
  }

  public void setDefaultColumnWidth(int width)
  {
    _defaultColumnWidth = width;
    revalidate();
    repaint();
  }

  /**
   * Returns the height of a row: its own, or the default row height.
   */
  public int getRowHeight(int row)
  {
    return ((row < _rowHeights.length) && (_rowHeights[row] >= 0)) ? _rowHeights[row] : _rowHeight;
  }

  /**
   * Sets the height of a row; -1 gives it the default row height.
   */
  public void setRowHeight(int row, int height)
  {
    if (row >= _rowHeights.length)
    {
      int old = _rowHeights.length;
      // Same growth as for columns: skipped rows get -1 and keep the default height.
      _rowHeights = Arrays.copyOf(_rowHeights, row + 1);
      Arrays.fill(_rowHeights, old, row, -1);
    }

    _rowHeights[row] = height;
    revalidate();
    repaint();
  }

  /**
   * Returns the default row height.
   */
  public int getRowHeight()
  {
    return _rowHeight;
  }

  public void setRowHeight(int height)
  {
    _rowHeight = height;
    revalidate();
    repaint();
  }

  /**
   * Returns the index of the row among the shown rows; every row is shown.
   */
  public int getRowVisibleIndex(int row)
  {
    return row;
  }

  public int getColumnCount()
  {
    return _model.getColumnCount();
  }

  public int getRowCount()
  {
    return _model.getRowCount();
  }

  /**
   * Returns how many rows the grid would like to show: all of them, and at least one.
   */
  public int getPreferredRowsOnScreen()
  {
    return Math.max(1, _model.getRowCount());
  }

  /**
   * Returns the bounds of the cell, grid lines included.
   */
  public Rectangle getCellBounds(int column, int row)
  {
    // Sums the sizes of the columns and rows before the cell, so the cost grows with the index.
    // With widths of 80 and a height of 20, cell (2, 1) lies at 160, 20 and is 80 by 20.
    int x = 0;
    for (int c = 0; c < column; c++)
      x += getColumnWidth(c);

    int y = 0;
    for (int r = 0; r < row; r++)
      y += getRowHeight(r);

    return new Rectangle(x, y, getColumnWidth(column), getRowHeight(row));
  }

  /**
   * Returns the cell at the point, or null.
   */
  public Cell getCellAt(int x, int y)
  {
    if ((x < 0) || (y < 0))
      return null;

    int row = 0;
    // top is the bottom edge of the current row, and the loop steps down while y lies below it.
    // With rows of 20, y = 25 ends at row 1; y = 45 with two rows ends at row 2, past the model,
    // giving null.
    for (int top = getRowHeight(0); (row < _model.getRowCount()) && (y >= top);
         top += getRowHeight(row))
      row++;

    if (row >= _model.getRowCount())
      return null;

    // left becomes the right edge of column c, and the first column ending past x is the one hit.
    // With widths of 80, x = 170 hits column 2.
    for (int c = 0, left = 0; c < _model.getColumnCount(); c++)
    {
      left += getColumnWidth(c);
      if (x < left)
        return new Cell(c, row);
    }

    return null;
  }

  public Cell getFocusCell()
  {
    return _focus;
  }

  public void setFocusCell(Cell cell)
  {
    _setFocusCell(cell, null);
  }

  private void _setFocusCell(Cell cell, AWTEvent cause)
  {
    Cell old = _focus;
    // Setting the cell that already has the focus, or null twice, does nothing and sends no focus
    // events.
    if ((cell == null) ? (old == null) : cell.equals(old))
      return;

    // A running edit is committed before the focus moves. The handler then hears focusLost for the
    // old cell before focusGained for the new, with the cause event or null.
    commitCellEdit();

    if (old != null)
      _inputHandler.focusLost(cause, this, old.column, old.row);

    _focus = cell;

    if (cell != null)
      _inputHandler.focusGained(cause, this, cell.column, cell.row);

    repaint();
  }

  /**
   * Returns the cell being edited, or null.
   */
  public Cell getEditingCell()
  {
    return _editing;
  }

  /**
   * Edits the cell with the edit control of the input handler, if it has one; an edit of another
   * cell is committed first.
   */
  public void startCellEdit(int column, int row)
  {
    if (_editing != null)
    {
      if ((_editing.column == column) && (_editing.row == row))
        return;

      commitCellEdit();
    }

    CellInputHandler handler = _inputHandler;
    Component control = handler.getEditControl(this, column, row);
    // A cell without an edit control is not edited; any edit of another cell has already been
    // committed.
    if (control == null)
      return;

    handler.startEdit(this, column, row, _model.getData(column, row));

    Rectangle cell = getCellBounds(column, row);
    Rectangle bounds = handler.getEditControlBounds(this, column, row);
    // By default the control covers the cell except its last pixel column and row, where the grid
    // lines are drawn: a cell of 80 by 20 at 80, 20 gets 79 by 19 at 80, 20. A handler's bounds
    // are relative to the cell and are shifted in place.
    if (bounds == null)
      bounds = new Rectangle(0, 0, cell.width - 1, cell.height - 1);
    bounds.translate(cell.x, cell.y);

    _editing = new Cell(column, row);
    _editControl = control;
    _editFocusables = handler.getFocusableComponents(this, column, row);
    add(control);
    control.setBounds(bounds);
    control.validate();
    // Enter and Escape end the edit from the control and from each of its focusable parts,
    // whichever holds the focus.
    control.addKeyListener(_editKeys);
    for (Component c : _editFocusables)
      c.addKeyListener(_editKeys);

    ((_editFocusables.length > 0) ? _editFocusables[0] : control).requestFocusInWindow();
    repaint();
  }

  /**
   * Ends the edit; the handler's value is stored in the model if the editor is dirty.
   */
  public void commitCellEdit()
  {
    Cell cell = _editing;
    if (cell == null)
      return;

    // Only a dirty editor changes the model; otherwise the handler is told the edit was cancelled.
    if (_inputHandler.isDirty(this, cell.column, cell.row))
      setEditedValue(cell.column, cell.row,
                     _inputHandler.commitEdit(this, cell.column, cell.row));
    else
      _inputHandler.cancelEdit(this, cell.column, cell.row);

    _endEdit();
  }

  /**
   * Stores the value an edit committed into the model; a subclass may check it first.
   */
  protected void setEditedValue(int column, int row, Object value)
  {
    _model.setData(column, row, value);
  }

  public void cancelCellEdit()
  {
    Cell cell = _editing;
    if (cell == null)
      return;

    _inputHandler.cancelEdit(this, cell.column, cell.row);
    _endEdit();
  }

  private void _endEdit()
  {
    // Undoes startCellEdit: the key listeners come off the control and its focusable parts, and
    // the control leaves the grid. The focus then returns to the grid, so its keys reach the focus
    // cell again.
    _editControl.removeKeyListener(_editKeys);
    for (Component c : _editFocusables)
      c.removeKeyListener(_editKeys);

    remove(_editControl);
    _editing = null;
    _editControl = null;
    _editFocusables = null;
    repaint();
    requestFocusInWindow();
  }

  @Override
  public Dimension getPreferredSize()
  {
    if (isPreferredSizeSet())
      return super.getPreferredSize();

    // The cell one past the last column and row starts where the grid ends: 3 columns of 80 and 2
    // rows of 20 give 240 by 40, and an empty model gives 0 by 0.
    Rectangle last = getCellBounds(_model.getColumnCount(), _model.getRowCount());
    return new Dimension(last.x, last.y);
  }

  @Override
  public void updateUI()
  {
    super.updateUI();

    setBackground(UIManager.getColor("Table.background"));
    setForeground(UIManager.getColor("Table.foreground"));
    setFont(UIManager.getFont("Table.font"));

    if (_inputHandler != null)
      _inputHandler.updateUI();
    if (_appearanceManager != null)
      _appearanceManager.updateUI();
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    Rectangle clip = g.getClipBounds();
    if (clip == null)
      clip = new Rectangle(0, 0, getWidth(), getHeight());

    g.setColor(getBackground());
    g.fillRect(clip.x, clip.y, clip.width, clip.height);

    Painter painter = getCellPainter();
    // One context serves every cell; its cell and appearance are reset before each one is painted.
    CellPaintContext pc = new CellPaintContext();

    for (int row = 0; row < _model.getRowCount(); row++)
    {
      for (int column = 0; column < _model.getColumnCount(); column++)
      {
        Rectangle r = getCellBounds(column, row);
        if (!r.intersects(clip))
          continue;

        pc._cell = new Cell(column, row);
        pc._appearance = _appearanceManager.getCellPaintingAppearance(column, row);

        g.setColor(pc.getPaintBackground());
        // Background and content cover the cell except its last pixel column and row, where the
        // right and bottom grid lines go. A cell of 80 by 20 at 0, 0 fills 0 to 78 by 0 to 18 and
        // has lines at x 79 and y 19.
        g.fillRect(r.x, r.y, r.width - 1, r.height - 1);
        painter.paint(pc, g, r.x, r.y, r.width - 1, r.height - 1);

        g.setColor(_GRID_LINE_COLOR);
        g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
        g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);

        if (pc._cell.equals(_focus))
        {
          g.setColor(pc.getPaintForeground());
          // drawRect spans width + 1 pixels, so r.width - 2 outlines exactly the filled area, 0 to
          // 78 in the example above.
          g.drawRect(r.x, r.y, r.width - 2, r.height - 2);
        }
      }
    }
  }

  /**
   * The context a cell is painted with.
   */
  private class CellPaintContext extends JPaintContext
  {
    CellPaintContext()
    {
      super(Grid.this);
    }

    @Override
    public Object getPaintData(Object key)
    {
      // Cell and grid are plain keys; the label is fetched from the model only when the painter
      // asks for it.
      if ("Cell".equals(key))
        return _cell;
      if ("Grid".equals(key))
        return Grid.this;
      if (PaintContext.LABEL_KEY.equals(key))
        return _model.getData(_cell.column, _cell.row);

      return super.getPaintData(key);
    }

    @Override
    public Color getPaintForeground()
    {
      // Only the appearance's foreground, background and font are used. Each falls back to the
      // context's own when the appearance or that value is null.
      Color c = (_appearance == null) ? null : _appearance.getForeground();
      return (c != null) ? c : super.getPaintForeground();
    }

    @Override
    public Color getPaintBackground()
    {
      Color c = (_appearance == null) ? null : _appearance.getBackground();
      return (c != null) ? c : super.getPaintBackground();
    }

    @Override
    public Font getPaintFont()
    {
      Font f = (_appearance == null) ? null : _appearance.getFont();
      return (f != null) ? f : super.getPaintFont();
    }

    private Cell _cell;
    private Appearance _appearance;
  }

  /**
   * Passes the grid's events to the input handler with the cell they concern.
   */
  private class Events implements MouseListener, MouseMotionListener, KeyListener, FocusListener
  {
    private Cell _cellAt(MouseEvent e)
    {
      return getCellAt(e.getX(), e.getY());
    }

    public void mousePressed(MouseEvent e)
    {
      Cell cell = _cellAt(e);
      // A press outside every cell neither takes the focus nor reaches the handler.
      if (cell == null)
        return;

      requestFocusInWindow();

      // The handler sees the press before the focus moves, so it can tell a press on the focus
      // cell from one that moves the focus.
      _inputHandler.mousePressed(e, Grid.this, cell.column, cell.row);

      // A handler that consumes the press, or refuses the cell in validateFocus, keeps the focus
      // where it was.
      if (!e.isConsumed() && !cell.equals(_focus) &&
          _inputHandler.validateFocus(Grid.this, cell.column, cell.row))
        _setFocusCell(cell, e);
    }

    public void mouseReleased(MouseEvent e)
    {
      Cell cell = _cellAt(e);
      if (cell != null)
        _inputHandler.mouseReleased(e, Grid.this, cell.column, cell.row);
    }

    public void mouseClicked(MouseEvent e)
    {
      Cell cell = _cellAt(e);
      if (cell != null)
        _inputHandler.mouseClicked(e, Grid.this, cell.column, cell.row);
    }

    public void mouseEntered(MouseEvent e)
    {
      Cell cell = _cellAt(e);
      if (cell != null)
        _inputHandler.mouseEntered(e, Grid.this, cell.column, cell.row);
    }

    public void mouseExited(MouseEvent e)
    {
      // Reports the focus cell rather than a cell under the pointer, and nothing when there is no
      // focus cell.
      if (_focus != null)
        _inputHandler.mouseExited(e, Grid.this, _focus.column, _focus.row);
    }

    public void mouseMoved(MouseEvent e)
    {
      Cell cell = _cellAt(e);
      if (cell != null)
        _inputHandler.mouseMoved(e, Grid.this, cell.column, cell.row);
    }

    public void mouseDragged(MouseEvent e)
    {
      Cell cell = _cellAt(e);
      if (cell != null)
        _inputHandler.mouseDragged(e, Grid.this, cell.column, cell.row);
    }

    public void keyPressed(KeyEvent e)
    {
      // Key events concern the focus cell and are dropped when there is none.
      if (_focus != null)
        _inputHandler.keyPressed(e, Grid.this, _focus.column, _focus.row);
    }

    public void keyReleased(KeyEvent e)
    {
      if (_focus != null)
        _inputHandler.keyReleased(e, Grid.this, _focus.column, _focus.row);
    }

    public void keyTyped(KeyEvent e)
    {
      if (_focus != null)
        _inputHandler.keyTyped(e, Grid.this, _focus.column, _focus.row);
    }

    public void focusGained(FocusEvent e)
    {
      // The grid's own focus change is reported for the focus cell, with the FocusEvent as cause.
      if (_focus != null)
        _inputHandler.focusGained(e, Grid.this, _focus.column, _focus.row);
    }

    public void focusLost(FocusEvent e)
    {
      if (_focus != null)
        _inputHandler.focusLost(e, Grid.this, _focus.column, _focus.row);
    }
  }

  /**
   * Paints a radio button, selected when the value is Boolean.TRUE.
   */
  private static class RadioButtonPainter extends AbstractPainter
  {
    @Override
    public Dimension getMinimumSize(PaintContext pc)
    {
      return new Dimension(13, 13);
    }

    @Override
    public void paint(PaintContext pc, Graphics g, int x, int y, int width, int height)
    {
      // The circle's diameter is the smaller side less one. At the minimum of 13 by 13 it is 12,
      // and the dot, half as wide, is 6 wide at an offset of 4.
      int d = Math.min(width, height) - 1;

      g.setColor(Color.white);
      g.fillOval(x, y, d, d);
      g.setColor(Color.gray);
      g.drawOval(x, y, d, d);

      if (Boolean.TRUE.equals(pc.getPaintData(PaintContext.LABEL_KEY)))
      {
        g.setColor(pc.getPaintForeground());
        g.fillOval(x + d / 4 + 1, y + d / 4 + 1, d / 2, d / 2);
      }
    }
  }

  private static class DefaultAppearance extends Appearance implements UIResource
  {
    DefaultAppearance()
    {
      // The Table defaults are read once, when this object is built; UIResource marks the
      // appearance as a look and feel value.
      super(UIManager.getColor("Table.foreground"), UIManager.getColor("Table.background"),
            UIManager.getColor("Table.selectionForeground"),
            UIManager.getColor("Table.selectionBackground"), UIManager.getFont("Table.font"));
    }
  }

  /**
   * A value already stored under any of these keys is kept.
   */
  static
  {
    // The grid's own UI defaults, registered once, before the first grid starts.
    if (UIManager.get("Grid.DefaultAppearance") == null)
      UIManager.put("Grid.DefaultAppearance", new DefaultAppearance());
    if (UIManager.get("Grid.DefaultCellPainter") == null)
      UIManager.put("Grid.DefaultCellPainter",
                    new FixedBorderPainter(new TextPainter(), 0, 3, 0, 3, false));
    if (UIManager.get("Grid.radioPainter") == null)
      UIManager.put("Grid.radioPainter", new RadioButtonPainter());
  }

  private TwoDModel _model;
  private Painter _cellPainter;
  private AppearanceManager _appearanceManager;
  private CellInputHandler _inputHandler = NullInputHandler.getCellInputHandler();
  private int[] _columnWidths = new int[0];
  private int _rowHeight = 20;
  private int[] _rowHeights = new int[0];
  private int _defaultColumnWidth = _DEFAULT_COLUMN_WIDTH;
  private Cell _focus;
  private Cell _editing;
  private Component _editControl;
  private Component[] _editFocusables;
  private Events _events = new Events();
  /**
   * Any event of the model re-lays out and repaints the whole grid.
   */
  private TwoDModelListener _modelListener = m -> { revalidate(); repaint(); };

  private KeyListener _editKeys = new KeyAdapter()
  {
    @Override
    public void keyPressed(KeyEvent e)
    {
      // Enter commits and Escape cancels; other keys are left to the control.
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
        commitCellEdit();
      else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        cancelCellEdit();
    }
  };

  private static final int _DEFAULT_COLUMN_WIDTH = 80;
  private static final Color _GRID_LINE_COLOR = Color.lightGray;
}
