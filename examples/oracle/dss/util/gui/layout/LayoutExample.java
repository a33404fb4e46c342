/*
 * Reads column, row and page layers, measures and a measure edge from a properties file into a
 * LayoutAccess, then shows a CrosstabLayout bound to it in a frame. The layout component reads the
 * edges through the getters, and each setter it calls stores the new value and prints the whole
 * layout, so every change made in the window appears on standard output. A selection listener on
 * the component's crosstab prints the selected edge and item index. The file is loaded on the main
 * thread, while the component, frame and listener are created on the Swing event thread.
 */
package oracle.dss.util.gui.layout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens a CrosstabLayout over the layers and measures of a properties file, for example
 * <pre>
 * columns=Time
 * rows=Geography,Product
 * page=Channel
 * measures=Sales,Costs,Units
 * measureEdge=0
 * </pre>
 * and prints the layout each time a drag or a popup menu changes it, and each selection.
 * Usage: LayoutExample file
 */
public class LayoutExample {

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        // try-with-resources closes the reader even if load throws.
        try (Reader in = new FileReader(args[0])) {
            p.load(in);
        }
        final FileLayoutAccess access = new FileLayoutAccess(p);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final CrosstabLayout layout = new CrosstabLayout();
                layout.setLayoutAccess(access);
                // m_crosstab is read directly as a field; each selection change prints the edge
                // and selected index of whatever getSelectedAxis returns at that moment.
                layout.m_crosstab.addPropertyChangeListener(Crosstab.PROPERTY_SELECTION,
                    new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent e) {
                            LayoutComponent part = layout.m_crosstab.getSelectedAxis();
                            System.out.println("selected: edge " + part.getEdge() + " item " +
                                               part.getSelectedIndex());
                        }
                    });
                JFrame frame = new JFrame("Crosstab layout");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.getContentPane().add(layout);
                frame.setSize(640, 420);
                frame.setVisible(true);
                // Prints the component's description and then the starting layout once the frame
                // is shown.
                System.out.println(layout.getDescriptionText());
                access.print();
            }
        });
    }

    /**
     * The layout of the file, printed on each change.
     */
    static class FileLayoutAccess implements LayoutAccess {

        /**
         * Index 0, 1 and 2 name both the property read for each edge and the label printed for it;
         * the measure edge indexes this array in print, so it must be between 0 and 2.
         */
        private static final String[] EDGES = {"columns", "rows", "page"};
        /**
         * One array of layer names per edge, in EDGES order.
         */
        private String[][] m_layers = new String[3][];
        private String[] m_measures;
        private int m_measureEdge;

        FileLayoutAccess(Properties p) {
            for (int i = 0; i < 3; i++) {
                m_layers[i] = _split(p.getProperty(EDGES[i], ""));
            }
            m_measures = _split(p.getProperty("measures", ""));
            // A missing measureEdge defaults to 0; non-numeric text throws NumberFormatException
            // while the file is read.
            m_measureEdge = Integer.parseInt(p.getProperty("measureEdge", "0").trim());
        }

        private static String[] _split(String s) {
            // Splits on commas with any surrounding spaces and drops outer blanks, so " Geography
            // , Product " gives Geography and Product; an absent or blank value gives an empty
            // array instead of one empty name.
            return s.trim().isEmpty() ? new String[0] : s.trim().split("\\s*,\\s*");
        }

        void print() {
            System.out.println("columns " + Arrays.toString(m_layers[0]) + ", rows " +
                               Arrays.toString(m_layers[1]) + ", page " + Arrays.toString(m_layers[2]) +
                               ", measures " + Arrays.toString(m_measures) + " on " + EDGES[m_measureEdge]);
        }

        public int getMeasureEdge() {
            return m_measureEdge;
        }

        /**
         * Each setter stores the value and prints the whole layout at once, which is how every
         * change shows up.
         */
        public void setMeasureEdge(int edge) {
            m_measureEdge = edge;
            print();
        }

        public String[] getMeasures(String labelType) {
            // labelType is ignored, and the stored array itself is returned, as the setters keep
            // the arrays they are given.
            return m_measures;
        }

        public void setMeasures(String[] measures) {
            m_measures = measures;
            print();
        }

        public String[] getLayers(int edge) {
            return m_layers[edge];
        }

        public void setLayers(int edge, String[] layers) {
            m_layers[edge] = layers;
            print();
        }
    }
}
