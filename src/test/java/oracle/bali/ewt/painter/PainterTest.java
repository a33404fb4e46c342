/*
 * Checks the painter classes against a PaintContext taken from a throwaway LWComponent with a
 * fixed font, a yellow background and a chosen reading direction. The tests paint into images and
 * read pixels, compare minimum, preferred and fixed sizes and insets, and call getPainterAt with
 * an area size and a point. That call shows which painter in a nested structure answers a hit. PC
 * is the shared left-to-right context, and cellContext wraps it to add per-cell data for
 * ProxyPainter. exampleWritesEveryPainter runs PainterExample as a program and reads both its
 * printed output and its PNG.
 */
package oracle.bali.ewt.painter;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import oracle.bali.ewt.LWComponent;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.grid.ProxyPainter;
import oracle.bali.ewt.selection.Cell;
import oracle.bali.ewt.util.ImmInsets;

public class PainterTest
{
  /**
   * The component answers only LABEL_KEY, with the given label. The fixed 12 point sans-serif font
   * keeps text sizes the same from test to test.
   */
  private static PaintContext context(final Object label, boolean rtl)
  {
    LWComponent c = new LWComponent()
    {
      @Override
      public Object getPaintData(Object key)
      {
        return PaintContext.LABEL_KEY.equals(key) ? label : null;
      }
    };
    c.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 12));
    c.setBackground(Color.yellow);
    c.setComponentOrientation(rtl ? ComponentOrientation.RIGHT_TO_LEFT
                                  : ComponentOrientation.LEFT_TO_RIGHT);
    return c.getPaintContext();
  }

  /**
   * Shared left-to-right context labelled "text", used wherever the reading direction does not
   * matter.
   */
  private static final PaintContext PC = context("text", false);

  /** The example writes the PNG with every painter and prints sizes and hits. */
  @Test
  public void exampleWritesEveryPainter() throws Exception
  {
    File png = File.createTempFile("painters", ".png");
    // System.out is swapped for a buffer so the printed sizes and hits can be matched. The finally
    // block restores the old stream even if main throws.
    java.io.PrintStream old = System.out;
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    System.setOut(new java.io.PrintStream(out, true));
    try
    {
      // The arguments are the output path, the string 1234.5, and the two points whose hits are
      // printed, (1,1) and (60,25).
      PainterExample.main(new String[] { png.getPath(), "1234.5", "1,1", "60,25" });
    }
    finally
    {
      System.setOut(old);
    }
    String text = out.toString();
    assertTrue(text, text.contains("fixed border at 150,275: min 12x12"));
    assertTrue(text, text.contains("hit(1,1)=FixedBorderPainter; hit(60,25)=GradientPainter"));
    BufferedImage image = ImageIO.read(png);
    // The pixel at the second hit point, shifted by (20,35), must be painted rather than left
    // white.
    assertNotEquals(Color.white.getRGB(), image.getRGB(20 + 60, 35 + 25));
    Files.delete(png.toPath());
  }

  /** Two-way gradients fill the whole area at an offset, mirrored around the middle. */
  @Test
  public void twoWayGradientAtOffset()
  {
    for (boolean vertical : new boolean[] { true, false })
    {
      GradientPainter p = new GradientPainter(Color.blue, Color.red);
      p.setTwoWay(true);
      p.setVertical(vertical);
      BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
      // The 100x100 area starts at (50,60). The samples lie 1 and 2 pixels inside two opposite
      // edges: at x 51 and 148 when vertical is true, at y 61 and 158 otherwise. The mirrored
      // gradient must give both samples the same colour.
      p.paint(PC, image.getGraphics(), 50, 60, 100, 100);
      int far = vertical ? image.getRGB(148, 110) : image.getRGB(100, 158);
      int near = vertical ? image.getRGB(51, 110) : image.getRGB(100, 61);
      assertEquals(near, far);
      // Both ends must be nearly pure blue, the first colour: blue channel above 0xf0 and red
      // below 0x10.
      assertTrue(Integer.toHexString(far), (far & 0xff) > 0xf0 && (far & 0xff0000) < 0x100000);
      // (100,40) lies above the area, so this untouched pixel stays black.
      assertEquals(0, image.getRGB(100, 40) & 0xffffff);
    }
  }

  /** Fixed sizes, and the flags a fixed size or colour takes off. */
  @Test
  public void fixedSizeAndFlags()
  {
    Painter text = new TextPainter();
    // Without a wrapped painter the unfixed height falls to 1. Wrapped around text, the height
    // follows the text's minimum height, and the width stays 20 even in a 100x50 area.
    assertEquals(new Dimension(20, 1),
                 new FixedSizePainter(20, FixedSizePainter.HEIGHT_UNFIXED).getMinimumSize(PC));
    FixedSizePainter floating = new FixedSizePainter(text, 20, FixedSizePainter.HEIGHT_UNFIXED);
    assertEquals(text.getMinimumSize(PC).height, floating.getMinimumSize(PC).height);
    assertEquals(20, floating.getSize(PC, 100, 50).width);
    // Bit 0x80 is expected in the repaint flags when the height is unfixed and absent when both
    // sizes are fixed; a fixed colour gives exactly 0x180.
    assertEquals(0x80, floating.getRepaintFlags(PC) & 0x80);
    assertEquals(0, new FixedSizePainter(text, 20, 10).getRepaintFlags(PC) & 0x80);
    assertEquals(0x100 | 0x80, new FixedColorPainter(text, Color.red).getRepaintFlags(PC));
  }

  /** A border is hit in its insets, the interior painter inside them; a fill makes a hit too. */
  @Test
  public void borderHitTestAndSizes()
  {
    Painter inner = new FixedSizePainter(new GradientPainter(Color.red, Color.blue), 10, 10);
    FixedBorderPainter border = new FixedBorderPainter(inner, 4, 5, 6, 7);
    // The insets run top, left, bottom, right, so the preferred width is 5+10+7=22 and the height
    // 4+10+6=20.
    assertEquals(new Dimension(22, 20), border.getPreferredSize(PC));
    assertEquals(new ImmInsets(4, 5, 6, 7), border.getInsets(PC));
    // All hits use a 40x40 area. (1,1) lies in the insets. (6,6) falls in the 10x10 interior
    // placed at (5,4), and the answer comes from the gradient inside the FixedSizePainter.
    assertSame(border, border.getPainterAt(PC, 40, 40, 1, 1, null));
    assertTrue(border.getPainterAt(PC, 40, 40, 6, 6, null) instanceof GradientPainter);
    // (30,20) is within the insets but past the 10x10 interior. A border that fills its interior
    // claims that point, one built with false answers null, and (40,5) lies outside the area
    // altogether.
    assertSame(border, border.getPainterAt(PC, 40, 40, 30, 20, null));   // filled interior
    assertNull(new FixedBorderPainter(inner, 4, 5, 6, 7, false).getPainterAt(PC, 40, 40, 30, 20, null));
    assertNull(border.getPainterAt(PC, 40, 40, 40, 5, null));

    BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    // With flags true,false around a NullPainter, (12,12) inside the 4-pixel border stays black,
    // while (15,15) in the interior gets the context's yellow background.
    new FixedBorderPainter(NullPainter.getPainter(), 4, 4, 4, 4, true, false)
      .paint(PC, g, 10, 10, 40, 40);
    assertEquals(0, image.getRGB(12, 12) & 0xffffff);
    assertEquals(PC.getPaintBackground().getRGB(), image.getRGB(15, 15));
  }

  /**
   * The edge takes its preferred size on its side; DEFAULT follows the reading direction; a hit
   * on the painted edge gives the edge, one on the outer border the outer border.
   */
  @Test
  public void innerEdgeLocations()
  {
    // A 2-pixel outer border is joined with an edge whose preferred size is 10x6, and everything
    // is tested in a 40x30 area.
    BorderPainter outer = new FixedBorderPainter(2, 2, 2, 2);
    Painter edge = new GradientPainter(Color.red, Color.blue)
    {
      @Override
      public Dimension getPreferredSize(PaintContext pc)
      {
        return new Dimension(10, 6);
      }
    };
    // There is one point per location 0 to 3, each inside the band the edge takes. The bands are
    // right (x 28 to 38), top (y 2 to 8), bottom (y 22 to 28) and left (x 2 to 12).
    int[][] edgePoints = { { 30, 15 }, { 20, 4 }, { 20, 24 }, { 5, 15 } };
    for (int location = 0; location < 4; location++)
    {
      Painter joiner = new InnerEdgeBorderPainterJoiner(outer, edge, location);
      int[] p = edgePoints[location];
      assertSame(edge, joiner.getPainterAt(PC, 40, 30, p[0], p[1], null));
      // The corners hit the outer border, and the centre (20,15) hits the joiner itself.
      assertSame(outer, joiner.getPainterAt(PC, 40, 30, 0, 0, null));
      assertSame(outer, joiner.getPainterAt(PC, 40, 30, 39, 29, null));
      assertSame(joiner, joiner.getPainterAt(PC, 40, 30, 20, 15, null));
    }
    // Location 4 under a right-to-left context places the edge on the right, so (30,15) hits it.
    assertSame(edge, new InnerEdgeBorderPainterJoiner(outer, edge, 4)
                 .getPainterAt(context("x", true), 40, 30, 30, 15, null));
    // Each location adds the edge's width 10 or height 6 to the 2-pixel inset on its side, giving
    // 12 or 8.
    int[][] expected = { { 2, 2, 2, 12 }, { 8, 2, 2, 2 }, { 2, 2, 8, 2 }, { 2, 12, 2, 2 } };
    for (int location = 0; location < 4; location++)
    {
      int[] e = expected[location];
      assertEquals(new ImmInsets(e[0], e[1], e[2], e[3]),
                   new InnerEdgeBorderPainterJoiner(outer, edge, location).getInsets(PC));
    }
    PaintContext rtl = context("x", true);
    int def = InnerEdgeBorderPainterJoiner.LOCATION_DEFAULT;
    // LOCATION_DEFAULT puts the 12-pixel inset on the left for left-to-right and on the right for
    // right-to-left. The location after it puts the inset on the left under right-to-left.
    assertEquals(12, new InnerEdgeBorderPainterJoiner(outer, edge, def).getInsets(PC).left);
    assertEquals(12, new InnerEdgeBorderPainterJoiner(outer, edge, def).getInsets(rtl).right);
    assertEquals(12, new InnerEdgeBorderPainterJoiner(outer, edge, def + 1).getInsets(rtl).left);
  }

  /** A proxy painter picks the painter per cell from the "Cell" paint data. */
  @Test
  public void proxyPainterPerCell()
  {
    new Grid();
    final Painter wide = new FixedSizePainter(50, 5);
    // The proxy returns its wide painter for column 1 and null for every other column.
    ProxyPainter proxy = new ProxyPainter()
    {
      @Override
      public Painter getPainter(Grid grid, int column, int row)
      {
        return (column == 1) ? wide : null;
      }
    };
    // Column 1 takes the 50-pixel width. For column 0 the null answer leads to a preferred width 6
    // pixels larger than a plain TextPainter's.
    assertEquals(50, proxy.getPreferredSize(cellContext(1)).width);
    assertEquals(new TextPainter().getPreferredSize(PC).width + 6,
                 proxy.getPreferredSize(cellContext(0)).width);
  }

  /**
   * Wraps PC and answers only the "Cell" key itself, with a Cell in the given column and row 0;
   * every other key goes through super.
   */
  private static PaintContext cellContext(final int column)
  {
    return new PaintContextProxy()
    {
      @Override
      protected PaintContext getPaintContext()
      {
        return PC;
      }

      @Override
      public Object getPaintData(Object key)
      {
        return "Cell".equals(key) ? new Cell(column, 0) : super.getPaintData(key);
      }
    };
  }
}
