package oracle.disco.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.accessibility.Accessible;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.bali.ewt.util.StringUtils;

/**
 * Helpers for the UI's parts.
 */
public class DiscoUIUtils
{
    private DiscoUIUtils()
    {
    }

    /**
     * Formats the translated pattern of the key with the arguments, {0} standing for the first.
     */
    public static String formatString(UIContext context, String key, Object... args)
    {
        return MessageFormat.format(context.getTranslatedString(key), args);
    }

    /**
     * Creates a button whose label may mark its mnemonic with an ampersand.
     *
     * @param icon the button's icon, or null
     * @param listener told of the button's actions, or null
     */
    public static JButton createButton(String label, String actionCommand, Icon icon,
                                       ActionListener listener)
    {
        JButton button = new JButton(StringUtils.stripMnemonic(label), icon);
        button.setMnemonic(StringUtils.getMnemonicKeyCode(label));
        button.setActionCommand(actionCommand);
        if (listener != null)
            button.addActionListener(listener);
        return button;
    }

    /**
     * Creates a label that breaks its text into lines with the wrapper.
     */
    public static MultiLineLabel createMultiLineLabel(WordWrapper wrapper, String text)
    {
        return new MultiLineLabel(wrapper, text);
    }

    /**
     * Makes the text the accessible description of the dialog that holds the component, so
     * that it is read as the dialog's status; nothing when it is in no window.
     */
    public static void setStatusForDialog(Component component, String text)
    {
        Window window = SwingUtilities.getWindowAncestor(component);
        if (window instanceof Accessible)
            ((Accessible)window).getAccessibleContext().setAccessibleDescription(text);
    }
}
