/*
 * Shows a byte array as text in a format chosen from a combo box, laid out in one GridBagLayout
 * row of combo box, read-only text field and icon button. Choosing a format or calling setData
 * runs refresh, which formats the stored bytes with KeyTextFormatter and writes the result to the
 * field, or opens a modal ErrorDialog if formatting throws. The button opens a TextResultDialog on
 * the same data and format while the panel's input is blocked. UI strings come from a
 * ResourceBundle whose name and keys are computed once in the static initializer, which must
 * succeed before any instance can be built.
 */
package com.tormenex.dialog;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.encoding.KeyFormat;
import com.tormenex.crypto.encoding.KeyTextFormatter;
import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.InputBlocker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel to show data encoded in a selected format.
 * 
 * There is a format box, a non-editable output text box and a details button.
 */
public class EncodingPanel extends JPanel
{
    /** Ui strings. */
    private static ResourceBundle messages;

    /**
     * Holds every KeyFormat constant; its selection drives both the shown text and the details
     * dialog.
     */
    private JComboBox formatBox;

    private JTextField outputField;

    private JButton detailsButton;

    /**
     * Bundle keys filled by the static initializer; buildUi reads indexes 0 to 3.
     */
    private static final String[] strings;

    /**
     * Bytes to encode; null until setData is called, and while null the output field is cleared.
     */
    private byte[] data;

    /**
     * Constructor.
     * 
     * @param length Number of specified columns for the output field
     */
    public EncodingPanel(int length)
    {
        super();
        buildUi(length);
    }

    /**
     * Build UI.
     * 
     * @param length Number of specified columns for the output field
     */
    private void buildUi(final int length)
    {
        // formats
        formatBox = new JComboBox();
        formatBox.setToolTipText(messages.getString(strings[3]));
        formatBox.setMaximumRowCount(10);
        // Reacts only to SELECTED, so a format change, which also fires DESELECTED for the old
        // item, refreshes once.
        formatBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    refresh();
                }
            }
        });
        // All three components sit in row 0, ordered left to right by gridx 0, 1 and 2, with a
        // 5-pixel right inset after the first two.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(0, 0, 0, 5);

        // output box
        outputField = new JTextField(length);
        outputField.setEditable(false);
        outputField.setToolTipText(messages.getString(strings[0]));
        GridBagConstraints gcOutput = new GridBagConstraints();
        gcOutput.gridwidth = 1;
        gcOutput.gridheight = 1;
        gcOutput.gridx = 1;
        gcOutput.gridy = 0;
        gcOutput.insets = new Insets(0, 0, 0, 5);

        // view details button
        ImageIcon applyIcon = new ImageIcon(this.getClass().getResource(messages.getString(strings[1])));
        detailsButton = new JButton(applyIcon);
        detailsButton.setToolTipText(messages.getString(strings[2]));
        detailsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Unblocking in finally makes the panel usable again even if showDetails throws.
                try
                {
                    InputBlocker.blockComponent(EncodingPanel.this);
                    showDetails();
                } finally
                {
                    InputBlocker.unblockComponent(EncodingPanel.this);
                }
            }
        });
        GridBagConstraints gcButton = new GridBagConstraints();
        gcButton.gridwidth = 1;
        gcButton.gridheight = 1;
        gcButton.gridx = 2;
        gcButton.gridy = 0;
        gcButton.insets = new Insets(0, 0, 0, 0);

        // mount UI
        this.setLayout(new GridBagLayout());
        this.add(formatBox, gc);
        this.add(outputField, gcOutput);
        this.add(detailsButton, gcButton);

        // Runs while data is still null, so it only clears the field and resets the caret.
        populateFormats();
        refresh();
    }

    /**
     * Populate formats.
     */
    private void populateFormats()
    {
        for (KeyFormat o : KeyFormat.values())
        {
            formatBox.addItem(o);
        }
        // A default combo model already selects the first item added, so this call normally fires
        // no new SELECTED event; buildUi calls refresh itself afterwards.
        formatBox.setSelectedIndex(0);
    }

    /**
     * Stores the bytes and re-encodes them at once in the current format; passing null clears the
     * field.
     */
    public void setData(final byte[] data)
    {
        this.data = data;
        refresh();
    }

    /**
     * Selecting a different format fires the item listener, which refreshes the output.
     */
    public void setFormat(final KeyFormat format)
    {
        formatBox.setSelectedItem(format);
    }

    public KeyFormat getFormat()
    {
        return (KeyFormat) formatBox.getSelectedItem();
    }

    /**
     * Overrides JPanel.setEnabled but only toggles the details button; the format box and the
     * panel's own enabled flag are left as they are.
     */
    public void setEnabled(final boolean b)
    {
        detailsButton.setEnabled(b);
    }

    /**
     * Refreshes the encoded string output.
     */
    final void refresh()
    {
        String encoded = "";
        if (data != null)
        {
            KeyFormat format = (KeyFormat) formatBox.getSelectedItem();

            try
            {
                // For example, switching format with data already set re-encodes the same bytes;
                // if this throws, setText is skipped and the field keeps the previous encoding.
                encoded = KeyTextFormatter.format(data, format);
                outputField.setText(encoded);
            } catch (CryptoException e)
            {
                ErrorDialog ed = null;
                // The error dialog is parented to the window holding this panel: a JDialog, a
                // JFrame, or no owner when the ancestor is neither.
                Container container = getTopLevelAncestor();
                if (container instanceof JDialog)
                {
                    ed = new ErrorDialog((JDialog) container, Dialog.ModalityType.APPLICATION_MODAL, e);
                } else
                {
                    ed = new ErrorDialog(container instanceof JFrame ? (JFrame) container : null, Dialog.ModalityType.APPLICATION_MODAL, e);
                }
                ed.setLocationRelativeTo(container);
                ed.setVisible(true);
                // Returns before resetting the caret, so the field keeps its previous text and
                // caret position.
                return;
            }

        } else
        {
            outputField.setText("");
        }
        // Caret 0 makes the field show the start of a long encoding instead of its end.
        outputField.setCaretPosition(0);
    }

    /**
     * Show details.
     */
    final void showDetails()
    {

        // Only a JDialog or JFrame ancestor opens the dialog; any other or absent top-level
        // container makes the button do nothing. data is still null here if setData was never
        // called.
        Container container = getTopLevelAncestor();
        KeyFormat format = (KeyFormat) formatBox.getSelectedItem();
        if (container instanceof JDialog)
        {
            TextResultDialog rd = new TextResultDialog((JDialog) container, data, format);
            rd.setLocationRelativeTo(container);
            rd.setVisible(true);
        }
        if (container instanceof JFrame)
        {
            TextResultDialog rd = new TextResultDialog((JFrame) container, data, format);
            rd.setLocationRelativeTo(container);
            rd.setVisible(true);
        }
    }

    /**
     * Builds the key table and bundle name once at class load; if the bundle is missing, getBundle
     * throws MissingResourceException and class initialisation fails.
     */
    static
    {
        // @formatter:off
        String[] t = new String[4];
        t[0] = decode(prepare(""));
        t[1] = decode(prepare(""));
        t[2] = decode(prepare(""));
        t[3] = decode(prepare(""));
        // @formatter:on
        strings = t;
        messages = ResourceBundle.getBundle(decode(prepare("")));
    }

    /**
     * First step of decoding a string constant: single characters get an extra mask.
     */
    private static char[] prepare(final String s)
    {
        // Any length other than one returns the chars unchanged; a single char is XORed with a
        // fixed mask before decode runs.
        char[] chars = s.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if (length != 1)
            {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x53;
        return chars;
    }

    /**
     * Second step of decoding a string constant: masks every character with a repeating key.
     */
    private static String decode(final char[] chars)
    {
        // The empty check is needed because the do-while would otherwise index element 0. Each
        // char is XORed with a key picked by its index modulo 5, so the five keys repeat; for
        // example, index 7 gives 7 % 5 = 2 and uses 58. The array is changed in place, and the
        // result is interned so equal results share one String.
        int i = 0;
        if (chars.length == 0) return "";
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 83;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
