package oracle.bali.ewt.grid;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.model.TwoDModel;
import oracle.bali.ewt.painter.Painter;
import oracle.bali.ewt.selection.Cell;
import oracle.bali.ewt.spinBox.ArraySpinBoxModel;

/**
 * Opens a window with two grids. The first edits its number column with a numeric spin box and
 * its choice column with a spin box over the choices, paints its third column as radio buttons
 * and bands its rows; click a focused cell to edit it, spin, and press Enter or click another
 * cell to commit. The second grid is coloured by one appearance. Needs a display.
 * <p>
 * Arguments: the number of rows, then the choices.
 */
public class GridExample
{
  public static void main(String[] args)
  {
    final int rows = (args.length > 0) ? Integer.parseInt(args[0]) : 6;
    final String[] choices = (args.length > 1)
      ? java.util.Arrays.copyOfRange(args, 1, args.length)
      : new String[] { "low", "medium", "high" };

    SwingUtilities.invokeLater(() ->
    {
      final Grid edit = createEditGrid(rows, choices);
      edit.getModel().addTwoDModelListener(m ->
      {
        Cell cell = edit.getFocusCell();
        if (cell != null)
          System.out.println("cell " + cell.column + "," + cell.row + " = "
                             + m.getData(cell.column, cell.row));
      });

      JPanel panel = new JPanel(new GridLayout(1, 2, 10, 10));
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      panel.add(edit);
      panel.add(createColoredGrid(rows));

      JFrame frame = new JFrame("Grid example");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.getContentPane().add(panel);
      frame.pack();
      frame.setVisible(true);
    });
  }

  /**
   * Returns the grid of numbers, choices, radio buttons and labels, edited per column through a
   * ProxyInputHandler, painted through a ProxyPainter and banded by RowGroupingAppearance.
   */
  public static Grid createEditGrid(int rows, String[] choices)
  {
    TwoDModel model = new TwoDModel(4, rows);
    for (int row = 0; row < rows; row++)
    {
      model.setData(0, row, Integer.valueOf(row * 10));
      model.setData(1, row, choices[row % choices.length]);
      model.setData(2, row, Boolean.valueOf(row == 0));
      model.setData(3, row, "Row " + row);
    }

    Grid grid = new Grid(model);
    grid.setColumnWidth(2, 40);

    final NumericSpinBoxInputHandler numbers = new NumericSpinBoxInputHandler(0, 1000);
    final SpinBoxInputHandler array = new SpinBoxInputHandler();
    array.setModel(new ArraySpinBoxModel(choices));

    grid.setCellInputHandler(new ProxyInputHandler()
    {
      @Override
      public CellInputHandler getCellInputHandler(Grid g, int column, int row)
      {
        if (column == 0)
          return numbers;
        if (column == 1)
          return array;

        return getDefaultCellInputHandler();
      }
    });

    grid.setCellPainter(new ProxyPainter()
    {
      @Override
      public Painter getPainter(Grid g, int column, int row)
      {
        return (column == 2) ? RadioPainter.getPainter() : null;
      }
    });

    grid.setAppearanceManager(new RowGroupingAppearance());
    return grid;
  }

  /**
   * Returns a grid of labels coloured by a SingleAppearanceManager.
   */
  public static Grid createColoredGrid(int rows)
  {
    TwoDModel model = new TwoDModel(2, rows);
    for (int row = 0; row < rows; row++)
    {
      model.setData(0, row, "Item " + row);
      model.setData(1, row, Integer.valueOf(row * row));
    }

    Grid grid = new Grid(model);
    SingleAppearanceManager manager = new SingleAppearanceManager();
    manager.setAppearance(new Appearance(Color.white, new Color(40, 60, 120), null, null, null));
    grid.setAppearanceManager(manager);
    return grid;
  }
}
