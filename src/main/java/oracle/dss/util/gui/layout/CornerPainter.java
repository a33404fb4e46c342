package oracle.dss.util.gui.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.UIManager;

import oracle.bali.ewt.painter.AbstractPainter;
import oracle.bali.ewt.painter.PaintContext;
import oracle.bali.ewt.painter.Painter;

/**
 * Paints the corner of a crosstab: a line along its bottom edge, above the row header, when the
 * paint data at Crosstab.KEY_HORIZONTAL is TRUE, and a line along its right edge, beside the column
 * header, when the data at Crosstab.KEY_VERTICAL is TRUE.
 */
public class CornerPainter extends AbstractPainter {

    private static final Painter s_painter = new CornerPainter();

    private CornerPainter() {
    }

    /**
     * Returns the painter, shared by all corners.
     */
    public static Painter getPainter() {
        return s_painter;
    }

    public Dimension getMinimumSize(PaintContext pc) {
        return new Dimension(1, 1);
    }

    public void paint(PaintContext pc, Graphics g, int x, int y, int width, int height) {
        Color color = UIManager.getColor("controlShadow");
        g.setColor((color != null) ? color : Color.gray);
        if (Boolean.TRUE.equals(pc.getPaintData(Crosstab.KEY_HORIZONTAL))) {
            g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
        if (Boolean.TRUE.equals(pc.getPaintData(Crosstab.KEY_VERTICAL))) {
            g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
        }
    }
}
