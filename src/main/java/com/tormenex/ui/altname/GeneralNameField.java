/*
 * Shows one GeneralName as read-only text beside an edit button and a clear button, and keeps the
 * text and the clear button in step with the name it holds. The edit button opens a
 * GeneralNameDialog owned by the top-level window and seeded with the current name, and stores any
 * non-null name the dialog returns. The clear button sets the name to null. After construction
 * every change goes through setGeneralName, which calls refresh, so the display is always rebuilt
 * from the name field. Icon paths and tooltips come from a resource bundle looked up with keys
 * from the static string table, which the static initializer fills before any instance can be
 * built.
 */
package com.tormenex.ui.altname;

import binor.asn1.x509.GeneralName;

import com.tormenex.x500.GeneralNameFormatter;
import com.tormenex.ui.InputBlocker;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class GeneralNameField
    extends JPanel
{
    /**
     * Resource keys read at indices 0 to 3 (clear icon, edit icon, clear tooltip, edit tooltip);
     * filled once by the static initializer.
     */
    private static final String[] strings;

    private static ResourceBundle resources;

    private JTextField display;

    private JButton editButton;

    private JButton clearButton;

    private String title;

    /**
     * Name now shown; null means nothing is set, and refresh then shows empty text and disables
     * the clear button.
     */
    private GeneralName name;

    public GeneralNameField(String title)
    {
        this(title, null);
    }

    public GeneralNameField(String title, GeneralName name)
    {
        this.title = title;
        this.name = name;

        buildUi();
    }

    private void buildUi()
    {
        // Forty columns wide and not editable, so the name changes only through the dialog or the
        // clear button.
        display = new JTextField(40);
        display.setEditable(false);

        // All three cells share row 0: the text at column 0, edit at 1 and clear at 2, with a
        // 5-pixel right inset after each of the first two and none after the last.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.gridheight = 1;
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 5);

        String editIconPath = resources.getString(strings[1]);
        // Class.getResource resolves a relative path against this class's package and returns null
        // when nothing is found.
        URL editIconUrl = this.getClass().getResource(editIconPath);
        ImageIcon editIcon = new ImageIcon(editIconUrl);
        editButton = new JButton(editIcon);
        editButton.setToolTipText(resources.getString(strings[3]));
        editButton.addActionListener(new EditListener(this));

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.gridheight = 1;
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.insets = new Insets(0, 0, 0, 5);

        String clearIconPath = resources.getString(strings[0]);
        URL clearIconUrl = this.getClass().getResource(clearIconPath);
        ImageIcon clearIcon = new ImageIcon(clearIconUrl);

        clearButton = new JButton(clearIcon);
        clearButton.setToolTipText(resources.getString(strings[2]));
        clearButton.addActionListener(new ClearListener(this));

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridwidth = 1;
        gridBagConstraints3.gridheight = 1;
        gridBagConstraints3.gridx = 2;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(0, 0, 0, 0);

        setLayout(new GridBagLayout());
        add(display, gridBagConstraints1);
        add(editButton, gridBagConstraints2);
        add(clearButton, gridBagConstraints3);

        // Runs once here so that a name given to the constructor is already displayed and the
        // clear button matches it.
        refresh();
    }

    public GeneralName getGeneralName()
    {
        return name;
    }

    public void setGeneralName(GeneralName name)
    {
        this.name = name;
        refresh();
    }

    /**
     * Toggles only the two buttons and never calls the superclass method; the text field stays
     * non-editable either way.
     */
    @Override
    public void setEnabled(boolean b)
    {
        editButton.setEnabled(b);
        clearButton.setEnabled(b);
    }

    /**
     * The tip is copied to the text field so that hovering over the text shows the same tip as the
     * rest of the panel.
     */
    @Override
    public void setToolTipText(String toolTip)
    {
        super.setToolTipText(toolTip);
        display.setToolTipText(toolTip);
    }

    /**
     * Formats a non-null name with GeneralNameFormatter and enables clearing; a null name gives
     * empty text and a disabled clear button.
     */
    private void refresh()
    {
        if (name != null)
        {
            display.setText(GeneralNameFormatter.format(name));

            clearButton.setEnabled(true);
            if (GeneralNameDialog.flowFlag != 0)
            {
                display.setText("");
                clearButton.setEnabled(false);
            }
        }
        else
        {
            display.setText("");
            clearButton.setEnabled(false);
        }

        // Moving the caret to 0 keeps the start of a long name visible in the fixed-width field.
        display.setCaretPosition(0);
    }

    /**
     * The top-level ancestor owns the dialog, and the title and current name are passed so the
     * dialog opens on the existing value.
     */
    final void editName()
    {
        Container parent = getTopLevelAncestor();

        GeneralNameDialog dialog = null;

        if (parent instanceof JDialog)
        {
            dialog = new GeneralNameDialog((JDialog) parent, title, name);
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        }
        else if (parent instanceof JFrame)
        {
            dialog = new GeneralNameDialog((JFrame) parent, title, name);
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        }

        // The result is read after setVisible returns; a null result keeps the current name and
        // display unchanged.
        GeneralName newName = dialog.getGeneralName();
        if (newName == null)
        {
            return;
        }

        setGeneralName(newName);
    }

    /**
     * Goes through setGeneralName so refresh empties the text and disables the clear button.
     */
    final void clearName()
    {
        setGeneralName(null);
    }

    private class EditListener
        implements ActionListener
    {
        final GeneralNameField owner;

        EditListener(GeneralNameField field)
        {
            owner = field;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent actionEvent)
        {
            // The finally block unblocks the field even when editName throws.
            try
            {
                InputBlocker.blockComponent(owner);
                owner.editName();
            }
            finally
            {
                InputBlocker.unblockComponent(owner);
            }
        }
    }

    private class ClearListener
        implements ActionListener
    {
        final GeneralNameField owner;

        ClearListener(GeneralNameField field)
        {
            owner = field;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                InputBlocker.blockComponent(owner);
                owner.clearName();
            }
            finally
            {
                InputBlocker.unblockComponent(owner);
            }
        }
    }

    // Decodes the string table and loads the resource bundle.
    static
    {
        // State machine over four slots: l starts at -1, so the default branch fills slot 0 and
        // moves to state 0, which fills slot 2 after slot 1 is set. Trace: default sets slot 0 and
        // i=1, case 0 sets slot 1 and i=2, case 1 sets slot 2 and i=3, case 2 sets slot 3 and
        // leaves the loop.
        String as[] = new String[4];
        String as1[] = as;
        int i = 0;
        String s1 = "";
        int l = -1;
        decode:
        do
        {
            String s4 = xorString(xorChars(s1));
            switch (l)
            {
                case 0: // '\0'
                    as1[i] = s4;
                    as1 = as;
                    i = 2;
                    s1 = "";
                    l = 1;
                    break;

                case 1: // '\001'
                    as1[i] = s4;
                    as1 = as;
                    i = 3;
                    s1 = "";
                    l = 2;
                    break;

                case 2: // '\002'
                    as1[i] = s4;
                    break decode;

                default:
                    as1[i] = s4;
                    as1 = as;
                    i = 1;
                    s1 = "";
                    l = 0;
                    break;
            }
        } while (true);
        strings = as;
        // The bundle base name goes through the same two decoding steps as the table entries.
        resources = ResourceBundle.getBundle(xorString(xorChars("")));
    }

    /**
     * Only a one-character string has its character XORed with 0x5f; empty and longer strings come
     * back as plain char arrays.
     */
    private static char[] xorChars(String s)
    {
        char ac[] = s.toCharArray();
        int i = ac.length;
        if (i < 2)
        {
            if (i != 0)
            {
                ac[0] = (char) (ac[0] ^ 0x5f);
            }
        }
        return ac;
    }

    /**
     * XORs each character in place with one of five key characters chosen by position modulo 5.
     * For example, position 7 uses the key for remainder 2. The result is interned, so equal
     * strings share one instance.
     */
    private static String xorString(char ac[])
    {
        int i = ac.length;
        for (int j = 0; j < i; j++)
        {
            char c = ac[j];
            byte byte0 = (byte) (j % 5);
            char c2;
            switch (byte0)
            {
                case 0: // '\0'
                    c2 = 'R';
                    break;

                case 1: // '\001'
                    c2 = '\020';
                    break;

                case 2: // '\002'
                    c2 = '\013';
                    break;

                case 3: // '\003'
                    c2 = '\016';
                    break;

                default:
                    c2 = '_';
                    break;
            }
            c ^= c2;
            ac[j] = c;
        }
        return (new String(ac)).intern();
    }
}
