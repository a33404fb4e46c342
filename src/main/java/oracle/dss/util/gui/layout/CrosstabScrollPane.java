package oracle.dss.util.gui.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JScrollPane;

/** 
 * Create a pane with scrollbars for displaying axis items, drawing a drop feedback bar while an item is dragged
 * over it. For an example, see Crosstab.
 */
public class CrosstabScrollPane extends JScrollPane {

    private static final int _FEEDBACK_SIZE = 4;
    /**
     * -1 means there is no drop feedback to draw.
     */
    private int _dropLocation;

    private boolean _horizontalFeedback;

    /**
     * Construct a new scrollpane with default values. 
     * @param c the child component of the scroll pane.
     * @see oracle.dss.util.gui.layout.Crosstab
     */
    public CrosstabScrollPane(Component c) {
        this(c,true);
    }

    /**
     * Construct a new scrollpane with default values. 
     * @param c the child component of the scroll pane.
     * @param horizontal true to draw the drop feedback at the top of the pane.
     * @see oracle.dss.util.gui.layout.Crosstab
     */
    public CrosstabScrollPane(Component c,boolean horizontal) {
        super(c);
        _horizontalFeedback = horizontal;
        _dropLocation = -1;
    }

    public void setDropLocation(int location) {
        // Repaints synchronously and only on a change, so the feedback bar updates during a drag
        // without repeated repaints.
        if (location != _dropLocation) {
            _dropLocation = location;
            paintImmediately(0,0,getWidth(),getHeight());
        }
    }

    /**
     * Returning false lets a revalidate pass through to the enclosing Crosstab, which is the
     * validate root.
     */
    public boolean isValidateRoot() {
        return false;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (_dropLocation != -1) {
            Color oldColor = g.getColor();
            g.setColor(Color.black);
            // The bar is 4 pixels high and spans the full width. It is drawn at the top, or
            // starting 11 pixels down when the pane was created with horizontal set to false.
            if (_horizontalFeedback) {
                g.fillRect(0,0,getWidth(),_FEEDBACK_SIZE);
            } else {
                g.fillRect(0,11,getWidth(),_FEEDBACK_SIZE);
            }
            if (oldColor != null) {
                g.setColor(oldColor);
            }
        }

    }

}
