/*
 * Builds a check-list panel whose list model comes from the subclass's createListModel. It lays
 * out a header, a filter combo, card slots for the list or a blank message, and a New and Edit
 * button bar. One private Listener receives filter choices, button presses, selection changes and
 * the model's data events, and routes the latter two to _updateView. _updateView swaps the cards
 * and enables Edit. Callers must call cleanup when done, so the panel and the model stop
 * listening.
 */
package oracle.disco.queryWizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.util.StringUtils;
import oracle.disco.model.DiscoElement;
import oracle.disco.model.Workbook;
import oracle.disco.model.WorksheetCalculation;
import oracle.disco.model.Worksheet;
import oracle.disco.ui.DiscoUIUtils;
import oracle.disco.ui.UIContext;

/**
 * A panel listing a workbook's elements of one kind, ticked where the
 * worksheet uses them: an icon and description at the top, a filter, the
 * list (or a message when it is empty) and New and Edit buttons, which run
 * the subclass's dialogs.
 */
public abstract class CheckListPanel extends JPanel
{
    /**
     * Card names for the CardLayout in _cards; _updateView shows one of them by name.
     */
    private static final String _LIST = "list";
    private static final String _BLANK = "blank";
    /**
     * These keys are both translated into the button texts and passed to createButton as command
     * strings; actionPerformed compares the event's command with _NEW to tell New from Edit.
     */
    private static final String _NEW = "CHECKLIST.NEW_BUTTON";
    private static final String _EDIT = "CHECKLIST.EDIT_BUTTON";
    /**
     * The order matches SHOW_ALL, SHOW_ACTIVE and SHOW_INACTIVE (0, 1, 2), so a combo index below
     * 3 is the model state itself.
     */
    private static final String[] _FILTERS =
        {"CHECKLIST.SHOW_ALL", "CHECKLIST.SHOW_ACTIVE", "CHECKLIST.SHOW_INACTIVE"};

    private UIContext       _context;
    private Workbook        _workbook;
    private Worksheet       _worksheet;
    private CheckListModel  _model;
    private JList           _list;
    private JComboBox       _filter;
    private JButton         _new;
    private JButton         _edit;
    private JPanel          _cards;
    private Listener        _listener = new Listener();

    public CheckListPanel( final UIContext context,
                           final Workbook  workbook,
                           final Worksheet worksheet )
    {
        super(new BorderLayout(5, 5));
        _context = context;
        _workbook = workbook;
        _worksheet = worksheet;
        // createListModel runs inside this constructor, before the subclass's own fields are
        // initialised, so it can rely only on the context, workbook and worksheet already stored
        // here.
        _model = createListModel();
        setBorder(new EmptyBorder(5, 5, 5, 5));

        // header: icon and description
        JPanel header = new JPanel(new BorderLayout(10, 0));
        // If the image resource is not found, the header simply has no icon.
        URL iconURL = getClass().getResource("/oracle/disco/ui/images/" + getPanelIconName() + ".png");
        if (iconURL != null)
            header.add(new JLabel(new ImageIcon(iconURL)), BorderLayout.WEST);
        JTextArea description = new JTextArea(getPanelDescription());
        description.setEditable(false);
        description.setOpaque(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        header.add(description, BorderLayout.CENTER);

        // filter: all, used, unused, then one entry per worksheet calculation
        String label = getFilterLabel();
        // The label text may carry a mnemonic marker; it is stripped for display and turned into
        // the displayed mnemonic key.
        JLabel filterLabel = new JLabel(StringUtils.stripMnemonic(label));
        filterLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(label));
        _filter = new JComboBox();
        for (int i = 0; i < _FILTERS.length; i++)
            _filter.addItem(context.getTranslatedString(_FILTERS[i]));
        // Calculation i becomes combo entry 3 + i; actionPerformed reads getCalculations again and
        // depends on the same order.
        WorksheetCalculation[] items = worksheet.getCalculations();
        for (int i = 0; i < items.length; i++)
            _filter.addItem(DiscoUIUtils.formatString(context, "CHECKLIST.SHOW_FOR_ITEM",
                                                      items[i].getDisplayName()));
        filterLabel.setLabelFor(_filter);
        // The listener is added after the entries, so filling the combo does not reach it before
        // the list and buttons exist.
        _filter.addActionListener(_listener);
        JPanel filterRow = new JPanel(new BorderLayout(5, 0));
        filterRow.add(filterLabel, BorderLayout.WEST);
        filterRow.add(_filter, BorderLayout.CENTER);

        JPanel north = new JPanel(new BorderLayout(0, 5));
        north.add(header, BorderLayout.NORTH);
        north.add(filterRow, BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);

        // the list, or the blank message
        _list = new JList(_model);
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _list.setCellRenderer(new Renderer());
        _list.addListSelectionListener(_listener);
        // Each reload in the model fires contentsChanged, which calls _updateView to swap between
        // the list and the blank message.
        _model.addListDataListener(_listener);
        JLabel blank = new JLabel(getBlankListMessage(), SwingConstants.CENTER);
        _cards = new JPanel(new CardLayout());
        _cards.add(new JScrollPane(_list), _LIST);
        _cards.add(blank, _BLANK);
        add(_cards, BorderLayout.CENTER);

        _new = DiscoUIUtils.createButton(context.getTranslatedString(_NEW), _NEW, null, _listener);
        _edit = DiscoUIUtils.createButton(context.getTranslatedString(_EDIT), _EDIT, null, _listener);
        ButtonBar bar = new ButtonBar(SwingConstants.VERTICAL);
        bar.add(_new);
        bar.add(_edit);
        add(bar, BorderLayout.EAST);

        // The model loaded itself in its constructor before this panel listened, so the first view
        // is set here by hand.
        _updateView();
    }

    protected abstract DiscoElement runNewDialog();
    protected abstract DiscoElement runEditDialog( DiscoElement element );
    protected abstract CheckListModel createListModel();
    protected abstract String getPanelIconName();
    protected abstract String getPanelDescription();
    protected abstract String getFilterLabel();
    protected abstract String getBlankListMessage();

    public UIContext getUIContext()
    {
        return _context;
    }

    public Workbook getWorkbook()
    {
        return _workbook;
    }

    public Worksheet getWorksheet()
    {
        return _worksheet;
    }

    public CheckListModel getListModel()
    {
        return _model;
    }

    /**
     * @return the selected element, or null
     */
    public DiscoElement getSelectedElement()
    {
        return (DiscoElement)_list.getSelectedValue();
    }

    /**
     * Selects the element if it is displayed.
     */
    public void setSelectedElement( DiscoElement element )
    {
        // A null element, or one hidden by the current filter, gives index -1 and clears the
        // selection.
        int index = (element == null) ? -1 : _model.indexOf(element);
        if (index < 0)
            _list.clearSelection();
        else
            _list.setSelectedIndex(index);
    }

    /**
     * @return whether the blank message shows instead of the list
     */
    public boolean isShowingBlankMessage()
    {
        // This counts only displayed elements, so a filter that hides everything shows the blank
        // message even when elements are listed.
        return _model.getSize() == 0;
    }

    /**
     * Stops listening to the model.
     */
    public void cleanup()
    {
        // The panel's listener is removed first, so the model's own cleanup does not trigger view
        // updates.
        _model.removeListDataListener(_listener);
        _model.cleanup();
    }

    private void _updateView()
    {
        ((CardLayout)_cards.getLayout()).show(_cards, isShowingBlankMessage() ? _BLANK : _LIST);
        // Edit works on the selected element, so it is enabled only while one is selected.
        _edit.setEnabled(getSelectedElement() != null);
    }

    private class Listener
        implements ActionListener, ListSelectionListener, ListDataListener
    {
        public void actionPerformed( ActionEvent e )
        {
            if (e.getSource() == _filter)
            {
                // For example, index 1 sets SHOW_ACTIVE, and index 4 sets SHOW_FOR_ITEM with
                // calculation 4 - 3 = 1.
                int index = _filter.getSelectedIndex();
                if (index < CheckListModel.SHOW_FOR_ITEM)
                    _model.setState(index, null);
                else
                    _model.setState(CheckListModel.SHOW_FOR_ITEM,
                        _worksheet.getCalculations()[index - CheckListModel.SHOW_FOR_ITEM]);
            }
            else
            {
                // A null result, from a cancelled dialog or from Edit with nothing selected,
                // leaves the selection unchanged.
                DiscoElement result = null;
                if (_NEW.equals(e.getActionCommand()))
                    result = runNewDialog();
                else if (getSelectedElement() != null)
                    result = runEditDialog(getSelectedElement());
                // A new or edited element is selected only if the model already displays it;
                // otherwise the selection is cleared.
                if (result != null)
                    setSelectedElement(result);
            }
        }

        public void valueChanged( ListSelectionEvent e )
        {
            // Selection changes only affect whether Edit is enabled.
            _updateView();
        }

        public void contentsChanged( ListDataEvent e )
        {
            _updateView();
        }

        public void intervalAdded( ListDataEvent e )
        {
            _updateView();
        }

        public void intervalRemoved( ListDataEvent e )
        {
            _updateView();
        }
    }

    private class Renderer implements ListCellRenderer
    {
        private JCheckBox _box = new JCheckBox();
        private DefaultListCellRenderer _colors = new DefaultListCellRenderer();

        public Component getListCellRendererComponent( JList list, Object value, int index,
                                                       boolean selected, boolean focused )
        {
            DiscoElement element = (DiscoElement)value;
            // The default renderer is used only for its selected and unselected colours, and the
            // single check box is reused for every cell.
            Component c = _colors.getListCellRendererComponent(list, value, index, selected, focused);
            String desc = _model.getDescription(element);
            // If the description is empty, the text is the name alone; otherwise it is, for
            // example, "Sales  -  total per region".
            _box.setText(element.getDisplayName()
                         + ((desc == null || desc.length() == 0) ? "" : "  -  " + desc));
            // The tick shows whether the worksheet uses the element, whatever filter is current.
            _box.setSelected(_model.isActive(element));
            _box.setBackground(c.getBackground());
            _box.setForeground(c.getForeground());
            return _box;
        }
    }
}
