/*
 * Builds a pivot table from facts, which are rows of string values whose last entry is an integer
 * measure, and keeps the table in step with what the user does. Each table row or column is a
 * distinct, sorted tuple of the values of the dimensions on that axis, cut to the axis's current
 * depth. Each data cell holds the sum of the measures of the facts that match both of its tuples,
 * or null if none match. The listener methods change the dimension lists, the depths or a fact's
 * measure, then call _rebuild, which recomputes the tuples and refills the three models shared
 * with the table. _factsAt indexes the tuple lists from the latest rebuild, so they must be
 * rebuilt after every such change.
 */
package oracle.bali.ewt.pivot;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.grid.NumericSpinBoxInputHandler;
import oracle.bali.ewt.header.Header;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.table.TableEditListener;
import oracle.bali.ewt.table.TableEvent;
import oracle.bali.ewt.table.TableResizeListener;

/**
 * Opens a PivotTable over a data file: a line "rows: A B", a line
 * "columns: C D", a line naming the dimensions and the measure, then one line
 * of values a fact. Dragging a header item to the other header moves that
 * dimension there; the drill zone of a header cell shows or hides the next
 * level; a cell that sums exactly one fact can be edited (the others refuse
 * the edit); all columns share one width; a resized column or row is
 * printed with its new size. Run with "outline" as second
 * argument to show the row header as an outline.
 */
public class PivotExample
  implements PivotListener, PivotHeaderListener, TableEditListener,
             TableResizeListener
{
  /**
   * The dimension lists are copied so that pivots can reorder them without touching the caller's
   * lists. Both depths start at the full list size, so every level is shown at first.
   */
  public PivotExample(List<String> names, List<String[]> facts,
    List<String> rowDims, List<String> columnDims, boolean outline)
  {
    _names = names;
    // The fact arrays are kept as given, and cellEdited writes new measures into them in place.
    _facts = facts;
    _rowDims = new ArrayList<String>(rowDims);
    _columnDims = new ArrayList<String>(columnDims);
    _rowDepth = _rowDims.size();
    _columnDepth = _columnDims.size();
    _outline = outline;

    // The table is built over the three models this object owns, and _rebuild resizes and refills
    // those same models rather than replacing them.
    _table = new PivotTable(_data, _columnHeaderModel, _rowHeaderModel);
    _table.getRowPivotHeader().setOutline(outline);
    // Edits go through a numeric spin box limited to 0..100000, and cellEdited stores the
    // resulting value as the fact's measure.
    _table.getPivotGrid().getGrid().setCellInputHandler(
      new NumericSpinBoxInputHandler(0, 100000));
    _table.setEqualSizedColumns(true);
    _table.addPivotListener(this);
    _table.addPivotHeaderListener(this);
    _table.addTableEditListener(this);
    _table.addTableResizeListener(this);
    _rebuild();
  }

  /**
   * Reads a data file; see the class comment for its form.
   */
  public static PivotExample load(String path, boolean outline)
    throws IOException
  {
    // Each list stays null until its line is seen. A later rows: or columns: line replaces an
    // earlier one, the first other line becomes the names, and every later line becomes a fact.
    List<String> rows = null, columns = null, names = null;
    List<String[]> facts = new ArrayList<String[]>();

    try (BufferedReader in = new BufferedReader(new FileReader(path)))
    {
      for (String line; (line = in.readLine()) != null; )
      {
        line = line.trim();

        if (line.isEmpty() || line.startsWith("#"))
          continue;

        // The substrings drop the "rows:" and "columns:" prefixes, so "rows: region year" gives
        // [region, year].
        if (line.startsWith("rows:"))
          rows = _words(line.substring(5));
        else if (line.startsWith("columns:"))
          columns = _words(line.substring(8));
        else if (names == null)
          names = _words(line);
        else
          facts.add(line.split("\\s+"));
      }
    }

    // An empty rows: or columns: line still counts as present and gives an empty list.
    if ((rows == null) || (columns == null) || (names == null))
      throw new IOException(path + ": rows, columns or names missing");

    return new PivotExample(names, facts, rows, columns, outline);
  }

  /**
   * Blank input gives an empty modifiable list, because splitting an empty string would yield one
   * empty word.
   */
  private static List<String> _words(String s)
  {
    s = s.trim();
    return s.isEmpty() ? new ArrayList<String>()
                       : new ArrayList<String>(Arrays.asList(s.split("\\s+")));
  }

  public PivotTable getPivotTable()
  {
    return _table;
  }

  public List<String> getRowDimensions()
  {
    return _rowDims;
  }

  public List<String> getColumnDimensions()
  {
    return _columnDims;
  }

  // PivotListener: move or exchange dimensions between the headers

  public void pivot(PivotEvent e)
  {
    List<String> from = _dimsOf(e.getSource());
    List<String> to = _dimsOf(e.getDestination());
    int index = e.getSourceIndex();

    // The event is ignored unless both ends are this table's headers and the source index names an
    // existing dimension.
    if ((from == null) || (to == null) || (index < 0) || (index >= from.size()))
      return;

    // Removing first and then clamping the destination index to 0..size keeps the insert in range.
    // For example, moving index 0 of rows [a, b] to columns [c] at 5 gives rows [b] and columns
    // [c, a].
    String dim = from.remove(index);
    to.add(Math.min(Math.max(e.getDestinationIndex(), 0), to.size()), dim);
    System.out.println("pivot: " + dim + " to " + _axisName(to) + " at " +
                       to.indexOf(dim));
    // After a pivot every level of both axes is shown again, since the old depths counted levels
    // of the old lists.
    _expandAll();
  }

  public void swap(PivotEvent e)
  {
    List<String> from = _dimsOf(e.getSource());
    List<String> to = _dimsOf(e.getDestination());

    // Only a swap within one header's list is applied.
    if ((from == null) || (from != to))
      return;

    Collections.swap(from, e.getSourceIndex(), e.getDestinationIndex());
    System.out.println("swap: " + from);
    _expandAll();
  }

  // PivotHeaderListener: show or hide the levels below a header cell

  public void headerCellDrillRequest(PivotHeaderEvent e)
  {
    // A drill shows the clicked level plus the one below it. A collapse (below = 1) leaves the
    // clicked level as the deepest one shown.
    _setDepth(e, 2);
  }

  public void headerCellCollapse(PivotHeaderEvent e)
  {
    _setDepth(e, 1);
  }

  /**
   * Sets the depth of the whole axis, so every cell at the same level drills or collapses
   * together.
   */
  private void _setDepth(PivotHeaderEvent e, int below)
  {
    PivotHeader header = e.getPivotHeader();
    AbstractPivotHeaderCell cell =
      header.getPivotHeaderCell(e.getColumn(), e.getRow());

    if (cell == null)
      return;

    boolean columns = (header.getOrientation() == Header.HORIZONTAL);
    // The level is the cell's header row for columns, its indent in outline mode, or its header
    // column otherwise. Each matches the level _rebuild gave the cell.
    int level = columns ? cell.getRow()
                        : (_outline ? cell.getIndent() : cell.getColumn());
    // The depth is capped at the number of dimensions, so drilling a level 1 cell with 2
    // dimensions gives min(3, 2) = 2.
    int depth = Math.min(level + below,
                         (columns ? _columnDims : _rowDims).size());

    if (columns)
      _columnDepth = depth;
    else
      _rowDepth = depth;

    System.out.println(((below == 2) ? "drill: " : "collapse: ") +
                       cell.getData() + ", " + depth + " levels shown");
    _rebuild();
  }

  // TableEditListener: only a value that is one fact can be changed

  public void cellEditing(TableEvent e)
  {
    // Only a cell that matches exactly one fact may be edited, so the new value has a single fact
    // to go into. Cancelling stops the edit before cellEdited runs.
    if (_factsAt(e.getColumn(), e.getRow()).size() != 1)
    {
      System.out.println("edit refused: the cell sums several facts or none");
      e.cancel();
    }
  }

  public void cellEdited(TableEvent e)
  {
    // The value is read back from the data model and stored as text in the fact's last entry.
    // _rebuild then recomputes every sum, so any total that includes this fact changes as well.
    Object value = _data.getData(e.getColumn(), e.getRow());
    String[] fact = _factsAt(e.getColumn(), e.getRow()).get(0);
    fact[fact.length - 1] = String.valueOf(value);
    System.out.println("edited: " + String.join(" ", fact));
    _rebuild();
  }

  // TableResizeListener: print the resize the table is told of

  public void columnResizing(TableEvent e)
  {
    System.out.println("resizing: column " + e.getColumn());
  }

  public void columnResized(TableEvent e)
  {
    System.out.println("resized: column " + e.getColumn() + " to " +
      _table.getPivotGrid().getColumnWidth(e.getColumn()) + " pixels wide");
  }

  public void rowResizing(TableEvent e)
  {
    System.out.println("resizing: row " + e.getRow());
  }

  public void rowResized(TableEvent e)
  {
    System.out.println("resized: row " + e.getRow() + " to " +
      _table.getPivotGrid().getRowHeight(e.getRow()) + " pixels high");
  }

  /**
   * Compares by identity with the two pivot headers. The returned lists are the live fields, so
   * callers change an axis by editing its list.
   */
  private List<String> _dimsOf(Object header)
  {
    if (header == _table.getColumnPivotHeader())
      return _columnDims;

    return (header == _table.getRowPivotHeader()) ? _rowDims : null;
  }

  private String _axisName(List<String> dims)
  {
    return (dims == _columnDims) ? "columns" : "rows";
  }

  private void _expandAll()
  {
    _rowDepth = _rowDims.size();
    _columnDepth = _columnDims.size();
    _rebuild();
  }

  /**
   * Returns the distinct value tuples of the dimensions' first depth levels,
   * sorted; with prefixes, also every shorter tuple before its extensions.
   */
  private List<List<String>> _tuples(List<String> dims, int depth,
    boolean prefixes)
  {
    // Lists are ordered value by value and then by length, so a prefix sorts just before its
    // extensions, as in [a] < [a, x] < [b]. The TreeSet also drops duplicate tuples.
    TreeSet<List<String>> set = new TreeSet<List<String>>((a, b) ->
    {
      for (int i = 0; i < Math.min(a.size(), b.size()); i++)
      {
        int c = a.get(i).compareTo(b.get(i));

        if (c != 0)
          return c;
      }

      return a.size() - b.size();
    });

    for (String[] fact : _facts)
    {
      List<String> tuple = _values(fact, dims, depth);

      // Without prefixes only full-depth tuples are added. With prefixes every length from 1 to
      // depth is added, giving the outline's parent rows. At depth 0 the only tuple is empty.
      for (int n = prefixes ? 1 : depth; n <= depth; n++)
        set.add(tuple.subList(0, n));
    }

    // With no facts, one empty tuple is added so the axis still has one row or column.
    if (set.isEmpty())
      set.add(new ArrayList<String>());

    return new ArrayList<List<String>>(set);
  }

  /**
   * Each dimension must be one of the names, because its position among the names is the index
   * into the fact.
   */
  private List<String> _values(String[] fact, List<String> dims, int depth)
  {
    List<String> values = new ArrayList<String>();

    for (int i = 0; i < depth; i++)
      values.add(fact[_names.indexOf(dims.get(i))]);

    return values;
  }

  private boolean _matches(String[] fact, List<String> dims,
    List<String> tuple)
  {
    // A prefix tuple matches every fact below it, and the empty tuple matches every fact.
    return _values(fact, dims, tuple.size()).equals(tuple);
  }

  /**
   * Returns the facts summed in the data cell.
   */
  private List<String[]> _factsAt(int column, int row)
  {
    // Scans every fact for each cell, so a full rebuild does columns × rows × facts matches.
    List<String[]> found = new ArrayList<String[]>();

    for (String[] fact : _facts)
    {
      if (_matches(fact, _columnDims, _columnTuples.get(column)) &&
          _matches(fact, _rowDims, _rowTuples.get(row)))
        found.add(fact);
    }

    return found;
  }

  /**
   * Levels above the deepest shown one can collapse. The deepest level can drill only while more
   * dimensions exist. With depth 2 of 3 dimensions, level 0 is COLLAPSABLE and level 1 is
   * DRILLABLE.
   */
  private int _drillState(int level, int depth, int count)
  {
    if (level < depth - 1)
      return AbstractPivotHeaderCell.COLLAPSABLE;

    return (depth < count) ? AbstractPivotHeaderCell.DRILLABLE
                           : AbstractPivotHeaderCell.DRILL_NONE;
  }

  /**
   * Fills the header and data models from the facts and the dimensions.
   */
  private void _rebuild()
  {
    // Column tuples never include prefixes; only the row axis in outline mode gets parent tuples.
    _columnTuples = _tuples(_columnDims, _columnDepth, false);
    _rowTuples = _tuples(_rowDims, _rowDepth, _outline);
    int columns = _columnTuples.size();
    int rows = _rowTuples.size();

    _columnHeaderModel.setSize(columns, _columnDepth);
    _fillHeader(_columnHeaderModel, _columnTuples, _columnDepth,
                _columnDims.size(), true);

    if (_outline)
    {
      // The outline header has one column and one cell for each tuple. The cell shows the tuple's
      // last value and uses its level as the indent; the empty tuple gets no cell.
      _rowHeaderModel.setSize(1, rows);

      for (int r = 0; r < rows; r++)
      {
        List<String> tuple = _rowTuples.get(r);
        int level = tuple.size() - 1;
        _rowHeaderModel.setData(0, r, (level < 0) ? null :
          new PivotHeaderCell(0, 1, r, 1, tuple.get(level),
            _drillState(level, _rowDepth, _rowDims.size()), level));
      }
    }
    else
    {
      _rowHeaderModel.setSize(_rowDepth, rows);
      _fillHeader(_rowHeaderModel, _rowTuples, _rowDepth, _rowDims.size(),
                  false);
    }

    _data.setSize(columns, rows);

    for (int c = 0; c < columns; c++)
    {
      for (int r = 0; r < rows; r++)
      {
        // The sum stays null when no fact matches, which leaves the cell empty rather than 0.
        Integer sum = null;

        for (String[] fact : _factsAt(c, r))
          sum = ((sum == null) ? 0 : sum) + Integer.parseInt(fact[fact.length - 1]);

        _data.setData(c, r, sum);
      }
    }

    _table.tryDefaultColumns();
    _table.tryDefaultRows();
    _table.revalidate();
    _table.repaint();
  }

  /**
   * Puts one big cell for each run of tuples that share a level's prefix.
   */
  private void _fillHeader(TwoDModel model, List<List<String>> tuples,
    int depth, int count, boolean horizontal)
  {
    // Sorting makes equal prefixes adjacent, so for each level the runs of tuples that share their
    // first level+1 values are found. One cell spanning the run is stored at every position it
    // covers. For example, [a,x], [a,y], [b,x] at level 0 give a (span 2) and b (span 1).
    for (int level = 0; level < depth; level++)
    {
      for (int start = 0, end; start < tuples.size(); start = end)
      {
        List<String> prefix = tuples.get(start).subList(0, level + 1);
        end = start + 1;

        while ((end < tuples.size()) &&
               tuples.get(end).subList(0, level + 1).equals(prefix))
          end++;

        int state = _drillState(level, depth, count);
        // Horizontal cells span columns at header row level; vertical cells span rows at header
        // column level.
        PivotHeaderCell cell = horizontal
          ? new PivotHeaderCell(start, end - start, level, 1, prefix.get(level), state)
          : new PivotHeaderCell(level, 1, start, end - start, prefix.get(level), state);

        for (int i = start; i < end; i++)
        {
          if (horizontal)
            model.setData(i, level, cell);
          else
            model.setData(level, i, cell);
        }
      }
    }
  }

  public static void main(String[] args) throws IOException
  {
    if (args.length < 1)
    {
      System.err.println("usage: PivotExample <data file> [outline]");
      System.exit(1);
    }

    // The data is loaded on the main thread, and the frame is built on the event dispatch thread.
    PivotExample example =
      load(args[0], (args.length > 1) && "outline".equals(args[1]));

    SwingUtilities.invokeLater(() ->
    {
      JFrame frame = new JFrame("Pivot table: " + args[0]);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.getContentPane().add(example.getPivotTable());
      frame.setSize(760, 360);
      frame.setVisible(true);
    });
  }

  private final List<String> _names;
  private final List<String[]> _facts;
  private final List<String> _rowDims;
  private final List<String> _columnDims;
  /**
   * Number of leading dimensions shown on each axis, from 0 to the list size.
   */
  private int _rowDepth;
  private int _columnDepth;
  private final boolean _outline;
  /**
   * One tuple per row or column from the latest _rebuild; _factsAt indexes them by cell position.
   */
  private List<List<String>> _rowTuples;
  private List<List<String>> _columnTuples;

  private final TwoDModel _data = new TwoDModel(0, 0);
  private final TwoDModel _columnHeaderModel = new TwoDModel(0, 0);
  private final TwoDModel _rowHeaderModel = new TwoDModel(0, 0);
  private final PivotTable _table;
}
