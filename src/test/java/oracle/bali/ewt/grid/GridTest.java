/*
 * Drives a Grid with simulated mouse presses and key presses, then checks the focus cell, the
 * editing cell, the model values and the painted pixels. press clicks just inside a cell's bounds,
 * and key calls a component's key listeners directly. paint renders the whole grid into an image
 * so that single pixels can be read. The grids come from GridExample. In the edit grid, column 0
 * holds numbers edited with a spin box, column 1 holds strings, column 2 holds radios and column 3
 * is banded. Each test asserts how the cell input handler starts, commits or cancels an edit.
 */
package oracle.bali.ewt.grid;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

import org.junit.Test;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.selection.Cell;
import oracle.bali.ewt.spinBox.SpinBox;

public class GridTest
{
  /**
   * Presses button 1 five pixels in from the cell's top-left corner, so the point lands inside the
   * cell rather than on its edge.
   */
  private static void press(Grid grid, int column, int row)
  {
    Rectangle r = grid.getCellBounds(column, row);
    grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                                      r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
  }

  private static void key(Component c, int code)
  {
    // Key events go to the focus owner, which a headless run has none of: call the listeners.
    KeyEvent e = new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
    for (KeyListener l : c.getKeyListeners())
      l.keyPressed(e);
  }

  /**
   * Sizes the grid to its preferred size so the image covers every cell; BufferedImage rejects a
   * zero width or height.
   */
  private static BufferedImage paint(Grid grid)
  {
    grid.setSize(grid.getPreferredSize());
    BufferedImage image = new BufferedImage(grid.getWidth(), grid.getHeight(),
                                            BufferedImage.TYPE_INT_RGB);
    grid.paint(image.getGraphics());
    return image;
  }

  /** Click, spin, commit in both spin box columns; banding, radio and single colours. */
  @Test
  public void editAndPaint()
  {
    // Here the first press on (0,1) both focuses the cell and starts the edit, so the spin box
    // becomes the grid's only child and is read back as component 0.
    Grid grid = GridExample.createEditGrid(4, new String[] { "a", "b", "c" });

    press(grid, 0, 1);
    assertEquals(new Cell(0, 1), grid.getFocusCell());
    assertEquals(new Cell(0, 1), grid.getEditingCell());
    SpinBox spin = (SpinBox) grid.getComponent(0);
    Component buddy = (Component) spin.getSpinBuddy();
    // Two up presses step the value from 10 to 12 (the same cell reads 11 after one increment in
    // dirtyFlagResetsPerEdit). Enter commits, removes the editor and writes 12 to the model.
    key(buddy, KeyEvent.VK_UP);
    key(buddy, KeyEvent.VK_UP);
    key(buddy, KeyEvent.VK_ENTER);
    assertNull(grid.getEditingCell());
    assertEquals(0, grid.getComponentCount());
    assertEquals(12, grid.getModel().getData(0, 1));

    press(grid, 1, 2);                      // "c": focus by mouse starts the edit
    // In the string column the down key steps from "c" to the entry before it, "b", and the press
    // on another cell commits that value.
    key((Component) ((SpinBox) grid.getComponent(0)).getSpinBuddy(), KeyEvent.VK_DOWN);
    press(grid, 3, 0);                      // moving on commits
    assertNull(grid.getEditingCell());
    assertEquals("b", grid.getModel().getData(1, 2));

    // Column 3 is sampled four pixels in from the right of each cell: row 2 must carry the band
    // colour (255,255,200) and row 1 the grid's plain background.
    BufferedImage image = paint(grid);
    Rectangle r0 = grid.getCellBounds(3, 1), r1 = grid.getCellBounds(3, 2);
    assertEquals(new Color(255, 255, 200).getRGB(), image.getRGB(r1.x + r1.width - 4, r1.y + 3));
    assertEquals(grid.getBackground().getRGB(), image.getRGB(r0.x + r0.width - 4, r0.y + 3));
    // The radio in row 0 is drawn in the foreground at its centre, while the same point one row
    // lower, in row 1, must differ.
    Rectangle radio = grid.getCellBounds(2, 0);
    assertEquals(grid.getForeground().getRGB(),
                 image.getRGB(radio.x + radio.width / 2, radio.y + radio.height / 2));
    assertNotEquals(grid.getForeground().getRGB(),
                    image.getRGB(radio.x + radio.width / 2, radio.y + radio.height + radio.height / 2));
    // the banding copies the shared default, never changes it
    assertNotEquals(new Color(255, 255, 200),
                    ((Appearance) UIManager.get("Grid.DefaultAppearance")).getBackground());

    // A coloured grid paints its cells in a fixed colour, sampled at (70,3).
    Grid colored = GridExample.createColoredGrid(2);
    assertEquals(new Color(40, 60, 120).getRGB(), paint(colored).getRGB(70, 3));
  }

  /** Clicking an unfocused cell moves the focus; a second press on it starts the edit. */
  @Test
  public void startEditRules()
  {
    Grid grid = GridExample.createEditGrid(3, new String[] { "a", "b" });
    final List<String> seen = new ArrayList<String>();
    // The anonymous handler records every focusGained call and refuses focus for row 2.
    grid.setCellInputHandler(new SpinBoxInputHandler()
    {
      @Override
      public void focusGained(java.awt.AWTEvent cause, Grid g, int column, int row)
      {
        seen.add("focus " + column + "," + row);
      }

      @Override
      public boolean validateFocus(Grid g, int column, int row)
      {
        return row != 2;
      }
    });

    // With this handler the first press only moves the focus to (0,0); the second press on the
    // same cell starts the edit.
    press(grid, 0, 0);
    assertNull(grid.getEditingCell());
    press(grid, 0, 0);
    assertEquals(new Cell(0, 0), grid.getEditingCell());
    press(grid, 0, 2);                     // refused by validateFocus
    assertEquals(new Cell(0, 0), grid.getFocusCell());
    // Escape on the editor cancels the edit. The record shows focusGained fired once, neither for
    // the repeated press nor for the refused row.
    key(grid.getComponent(0), KeyEvent.VK_ESCAPE);
    assertNull(grid.getEditingCell());
    assertEquals("[focus 0,0]", seen.toString());
  }

  /** The dirty flag starts clean on each edit, so an untouched cell is not rewritten. */
  @Test
  public void dirtyFlagResetsPerEdit()
  {
    Grid grid = GridExample.createEditGrid(3, new String[] { "a" });
    // Storing a Double in (0,2) shows whether a commit without a change leaves the stored object
    // alone.
    grid.getModel().setData(0, 2, Double.valueOf(2.5));
    NumericSpinBoxInputHandler handler = new NumericSpinBoxInputHandler(0, 100);
    grid.setCellInputHandler(handler);

    // The first edit changes the value by one increment, so it is dirty and commits 11.
    grid.startCellEdit(0, 1);
    handler.getNumericSpinBox().increment();
    assertTrue(handler.isDirty(grid, 0, 1));
    grid.commitCellEdit();
    assertEquals(11, grid.getModel().getData(0, 1));

    // Starting a new edit resets the flag, so committing with no change keeps 2.5 rather than the
    // spin box's value.
    grid.startCellEdit(0, 2);
    assertFalse(handler.isDirty(grid, 0, 2));
    grid.commitCellEdit();
    assertEquals(2.5, grid.getModel().getData(0, 2));

    SpinBoxInputHandler array = new SpinBoxInputHandler();
    array.setModel(new oracle.bali.ewt.spinBox.ArraySpinBoxModel(new Object[] { "x", "y" }));
    array.startEdit(grid, 1, 0, "missing");   // an unknown value shows the first entry, dirty
    assertTrue(array.isDirty(grid, 1, 0));
    assertEquals("x", array.commitEdit(grid, 1, 0));
  }

  /** The proxy passes no consumed key or mouse event on. */
  @Test
  public void proxySkipsConsumedEvents()
  {
    final List<String> seen = new ArrayList<String>();
    CellInputHandler target = new CellInputHandler()
    {
      @Override
      public void keyTyped(KeyEvent e, Grid g, int column, int row)
      {
        seen.add("typed " + column);
      }
    };
    // The empty subclass uses ProxyInputHandler as it stands and forwards to target.
    ProxyInputHandler proxy = new ProxyInputHandler(target) { };
    Grid grid = new Grid();
    KeyEvent typed = new KeyEvent(grid, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
    proxy.keyTyped(typed, grid, 1, 0);
    // The same event is consumed before the second call, so the proxy drops it and only column 1
    // is recorded.
    typed.consume();
    proxy.keyTyped(typed, grid, 2, 0);
    assertEquals("[typed 1]", seen.toString());
  }
}
