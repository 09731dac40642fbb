/*
 * Modal dialog that shows the text PolicyLookup produces for one PolicyType, with a Copy button
 * that puts that text on the system clipboard and a Close button. Every widget is built in the
 * constructor, so a CryptoException thrown while building aborts construction. Closing by button
 * or by the window control hides and disposes the dialog. Labels, tooltips, the font name and
 * layout constraints come from a string table and a ResourceBundle set up once when the class
 * loads.
 */
package com.tormenex.dialog;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.policy.PolicyLookup;
import com.tormenex.crypto.policy.PolicyType;
import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Dialog to show the text of a security policy item.
 */
public class TextViewDialog extends JDialog
{
    /** Ui strings. */
    private static ResourceBundle messages;

    /**
     * Values used by buildUi at indexes 0 to 8: some are bundle keys, others are used directly as
     * the font name, BorderLayout constraints and a client property key.
     */
    private static final String[] strings;

    private JPanel buttonPanel;

    /**
     * Package-visible, unlike the other widgets; it is the root pane's default button and gets
     * focus after packing.
     */
    JButton closeButton;

    private JButton copyButton;

    private JPanel contentPanel;

    private JTextArea textArea;

    private JScrollPane scrollPane;

    /**
     * Policy item whose description fills the text area and whose friendly name becomes the title.
     */
    private PolicyType item;

    /**
     * Constructor.
     * 
     * @param parent Parent dialog.
     * @param item Security policy item to show.
     */
    public TextViewDialog(final JDialog parent, final PolicyType item) throws CryptoException
    {
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // shown.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        this.item = item;
        buildUi();
    }

    /**
     * Build UI.
     */
    private void buildUi() throws CryptoException
    {
        copyButton = new JButton(messages.getString(strings[1]));
        // The mnemonic is the first char of a bundle string, so an empty value there makes
        // charAt(0) throw.
        SwingUtil.setMnemonic(copyButton, messages.getString(strings[8]).charAt(0));
        copyButton.setToolTipText(messages.getString(strings[6]));
        copyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Unblocking in finally makes the dialog accept input again even if copying
                // throws.
                try
                {
                    InputBlocker.blockDialog(TextViewDialog.this);
                    copyText();
                } finally
                {
                    InputBlocker.unblockDialog(TextViewDialog.this);
                }
            }
        });

        closeButton = new JButton(messages.getString(strings[5]));
        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                onCancel();
            }
        });

        buttonPanel = SwingUtil.createButtonPanel(closeButton, null, copyButton, true);

        contentPanel = new JPanel(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        textArea = new JTextArea();
        // The font name comes straight from the table, not from the bundle; the style is plain at
        // size 11.
        textArea.setFont(new Font(strings[7], Font.PLAIN, 11));
        textArea.setEditable(false);
        textArea.setTabSize(4);
        textArea.putClientProperty(strings[0], Boolean.TRUE);
        textArea.setToolTipText(messages.getString(strings[3]));

        String text = PolicyLookup.describe(item);
        textArea.setText(text);

        // Caret 0 makes the scroll pane open at the top of the text instead of its end.
        textArea.setCaretPosition(0);
        // Both scroll bars always show, and the 500 by 200 preferred size sets the area's starting
        // size when pack runs.
        scrollPane = SwingUtil.createScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setPreferredSize(new Dimension(500, 200));

        // strings[2] and strings[4] are BorderLayout constraints, placing the scroll pane and the
        // button panel in separate regions.
        contentPanel.add(scrollPane, strings[2]);

        getContentPane().add(contentPanel, strings[2]);

        // mount button panel
        getContentPane().add(buttonPanel, strings[4]);

        setTitle(item.friendly());
        setResizable(true);
        // The window close control goes through the same closeWindow as the Close button, so both
        // paths hide and dispose.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(final WindowEvent e)
            {
                closeWindow();
            }
        });

        // Enter activates Close because it is the default button.
        this.getRootPane().setDefaultButton(closeButton);

        this.pack();
        // The focus request is posted to the event queue so it runs after construction instead of
        // before the dialog can take focus.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                closeButton.requestFocus();
            }
        });
    }

    /**
     * Copies the shown text to the system clipboard.
     */
    final void copyText()
    {
        // Copies the area's current text exactly as shown; the selection is passed as its own
        // clipboard owner.
        String textToCopy = textArea.getText();
        Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringSelection contents = new StringSelection(textToCopy);
        clip.setContents(contents, contents);
    }

    /**
     * Called when dialog is cancelled.
     */
    final void onCancel()
    {
        closeWindow();
    }

    /**
     * Close window.
     */
    final void closeWindow()
    {
        // Hides the dialog first, then dispose releases its native window resources.
        setVisible(false);
        dispose();
    }

    /**
     * Runs once at class load; if the bundle is missing, class initialisation fails and no dialog
     * can be built.
     */
    static
    {
        // @formatter:off
        String[] t = new String[9];
        t[0] = decode(prepare(""));
        t[1] = decode(prepare(""));
        t[2] = decode(prepare(""));
        t[3] = decode(prepare(""));
        t[4] = decode(prepare(""));
        t[5] = decode(prepare(""));
        t[6] = decode(prepare(""));
        t[7] = decode(prepare(""));
        t[8] = decode(prepare(""));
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
        chars[0] ^= 0xd;
        return chars;
    }

    /**
     * Second step of decoding a string constant: masks every character with a repeating key.
     */
    private static String decode(final char[] chars)
    {
        // The empty check keeps the do-while from indexing element 0. Each char is XORed in place
        // with a key chosen by its index modulo 5; for example, index 6 gives 6 % 5 = 1 and uses
        // 79. The result is interned, so equal results share one String.
        int i = 0;
        if (chars.length == 0) return "";
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
