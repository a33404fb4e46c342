/*
 * Connects a model factory to an application server, using a data file and credentials from the
 * command line, then finds the named worksheet's crosstab layout and shows it in a
 * CrosstabLayoutContainer inside a frame. The layout is printed once before any window opens, and
 * again whenever a layout property whose name ends in "Items" changes, so edits made in the
 * container appear on standard output. The connection, the search and the first print run on the
 * main thread. The frame and the editor are built later on the Swing event thread, and the editor
 * receives the layout only after the frame is visible.
 */
package oracle.disco.layout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.disco.model.CrossTabLayout;
import oracle.disco.model.ModelFactory;
import oracle.disco.model.WorkbookInfo;
import oracle.disco.model.WorksheetInfo;
import oracle.disco.model.WorksheetLayoutElement;
import oracle.disco.model.corbaserver.MultipleModelFactoryImpl;
import oracle.disco.ui.BundleUIContext;

/**
 * Opens a worksheet's crosstab layout, from the stand-in application server, in a
 * CrosstabLayoutContainer, and prints the layout each time the editor changes it.
 * Usage: LayoutContainerExample dataFile worksheetName [user password]
 */
public class LayoutContainerExample
{
  public static void main(String[] args) throws Exception
  {
    ModelFactory factory = new MultipleModelFactoryImpl().createModelFactory();
    Hashtable props = new Hashtable();
    props.put("DataFile", args[0]);
    // Credentials fall back to built-in defaults when the third or fourth argument is absent. The
    // data file and worksheet name have no default, so fewer than two arguments fails with
    // ArrayIndexOutOfBoundsException.
    props.put("User", args.length > 2 ? args[2] : "alice");
    props.put("Password", args.length > 3 ? args[3] : "secret");
    props.put("Locale", Locale.UK);
    factory.appServerConnect(props);
    // The layout is looked up before any window exists, so an unknown worksheet ends main with
    // IllegalArgumentException and no frame appears.
    final CrossTabLayout layout = _findLayout(factory, args[1]);
    _print(layout);
    layout.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {
        // Only property names ending in "Items" cause a reprint; any other change to the layout is
        // ignored here.
        if (e.getPropertyName().endsWith("Items"))
          _print(layout);
      }
    });
    // Swing components are created on the event dispatch thread; main returns at once, and
    // EXIT_ON_CLOSE ends the program when the frame is closed.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        Properties options = new Properties();
        options.setProperty("AppTitle", "Layout");
        CrosstabLayoutContainer editor = new CrosstabLayoutContainer(new BundleUIContext(Locale.UK, options));
        JFrame frame = new JFrame("Layout of " + args[1]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(editor);
        frame.setSize(640, 420);
        frame.setVisible(true);
        // init comes after setVisible, so the editor is handed the layout once it is already part
        // of a shown frame.
        editor.init(layout);
      }
    });
  }

  /**
   * Walks workbooks in session order and each workbook's worksheets in order, returning the first
   * worksheet whose display name equals sheet exactly. The cast means a worksheet whose layout is
   * not a CrossTabLayout throws ClassCastException.
   */
  private static CrossTabLayout _findLayout(ModelFactory factory, String sheet) throws Exception
  {
    for (WorkbookInfo info : factory.getSession().getWorkbookInfos())
      for (WorksheetInfo ws : info.getWorkbook().getWorksheetInfos())
        if (ws.getWorksheet().getDisplayName().equals(sheet))
          return (CrossTabLayout) ws.getWorksheet().getLayout();
    throw new IllegalArgumentException("No worksheet " + sheet);
  }

  private static void _print(CrossTabLayout layout)
  {
    System.out.println("columns " + _names(layout.getXAxisItems()) + ", rows " + _names(layout.getYAxisItems())
      + ", page " + _names(layout.getZAxisItems()) + ", data points " + _names(layout.getDataPointItems()));
  }

  /**
   * Builds "[a, b, c]" from display names, putting ", " before every item after the first; an
   * empty array gives "[]".
   */
  private static String _names(WorksheetLayoutElement[] items)
  {
    StringBuffer names = new StringBuffer("[");
    for (int i = 0; i < items.length; i++)
      names.append(i > 0 ? ", " : "").append(items[i].getDisplayName());
    return names.append("]").toString();
  }
}
