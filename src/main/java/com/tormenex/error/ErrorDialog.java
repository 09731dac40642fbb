/*
 * Shows a modal error dialog for a Throwable, or for an ErrorInfo carrying a title, detail lines
 * and a Throwable, with an icon, a wrapped message and Close and Details buttons. Each constructor
 * stores its input and calls buildLayout, which builds the message through buildMessage and
 * wrapText and wires the three listener classes back to onClose, showDetails and dismiss. Details
 * opens a StackTraceDialog on the same Throwable. UI text, the icon path and the line separator
 * come from the ResourceBundle and the strings table, both filled in the static initializer before
 * any instance exists.
 */
package com.tormenex.error;

import com.tormenex.ui.SwingUtil;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ErrorDialog extends JDialog {

    /**
     * Loaded once in the static initializer and shared by every instance for the title, button
     * labels, mnemonic and icon path.
     */
    private static ResourceBundle bundle;
    private JPanel messagePanel;
    private JLabel iconLabel;
    private JPanel buttonPanel;
    private JButton detailsButton;
    private JButton closeButton;
    /**
     * Always set, even on the ErrorInfo path, because showDetails hands it to the stack trace
     * dialog.
     */
    private Throwable throwable;
    /**
     * Null unless the ErrorInfo constructor was used; buildMessage checks it first to choose
     * between the two message formats.
     */
    private ErrorInfo info;

    /**
     * The title comes from the bundle; the two constructors that take a title string call setTitle
     * instead.
     */
    public ErrorDialog(JFrame parent, Dialog.ModalityType modality, Throwable throwable) {
        super(parent, bundle.getString(strings[1]), modality);
        this.throwable = throwable;
        buildLayout();
    }

    public ErrorDialog(JDialog parent, Dialog.ModalityType modality, Throwable throwable) {
        super(parent, bundle.getString(strings[1]), modality);
        this.throwable = throwable;
        buildLayout();
    }

    public ErrorDialog(JDialog parent, String title, Dialog.ModalityType modality, Throwable throwable) {
        super(parent, modality);
        setTitle(title);
        this.throwable = throwable;
        buildLayout();
    }

    /**
     * The Throwable is read from info, so info must not be null, and the details view shows the
     * trace of info's Throwable.
     */
    public ErrorDialog(JDialog parent, String title, Dialog.ModalityType modality, ErrorInfo info) {
        super(parent, modality);
        setTitle(title);
        this.info = info;
        this.throwable = info.getThrowable();
        buildLayout();
    }

    /**
     * APPLICATION_MODAL makes setVisible block until the dialog is dismissed, so the call returns
     * only after the user closes it.
     */
    public static void showError(JFrame frame, Throwable throwable) {
        ErrorDialog dlg = new ErrorDialog(frame, Dialog.ModalityType.APPLICATION_MODAL, throwable);
        dlg.setLocationRelativeTo(frame);
        dlg.setVisible(true);
    }

    public static void showError(JDialog dialog, Throwable throwable) {
        ErrorDialog dlg = new ErrorDialog(dialog, Dialog.ModalityType.APPLICATION_MODAL, throwable);
        dlg.setLocationRelativeTo(dialog);
        dlg.setVisible(true);
    }

    /**
     * Each component is added to the content pane with a layout constraint from the strings table,
     * and pack sizes the unresizable dialog to the wrapped message.
     */
    private void buildLayout() {
        messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        messagePanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        iconLabel = new JLabel(buildMessage());
        // The icon path is looked up in the bundle and resolved relative to this class.
        ImageIcon icon = new ImageIcon(this.getClass().getResource(bundle.getString(strings[7])));
        iconLabel.setIcon(icon);
        iconLabel.setHorizontalTextPosition(JLabel.TRAILING);
        iconLabel.setIconTextGap(15);
        messagePanel.add(iconLabel);

        detailsButton = new JButton(bundle.getString(strings[3]));
        // Only the first character of the bundle value is used as the mnemonic.
        SwingUtil.setMnemonic(detailsButton, bundle.getString(strings[4]).charAt(0));
        detailsButton.addActionListener(new ErrorDialogDetailsListener(this));

        closeButton = new JButton(bundle.getString(strings[5]));
        closeButton.addActionListener(new ErrorDialogCloseListener(this));


        buttonPanel = SwingUtil.createButtonPanel(closeButton, null, detailsButton, false);

        getContentPane().add(messagePanel, strings[6]);
        getContentPane().add(buttonPanel, strings[2]);

        setResizable(false);
        addWindowListener(new ErrorDialogWindowListener(this));
        // Pressing Enter activates Close.
        getRootPane().setDefaultButton(closeButton);
        pack();
    }

    /**
     * With an ErrorInfo, the title and each detail are wrapped separately and joined with
     * strings[0]; otherwise the exception class name and message are formatted with the pattern in
     * strings[8].
     */
    private String buildMessage() {
        if (info != null) {
            StringBuffer buffer = new StringBuffer(wrapText(info.getTitle(), 50));
            for (String detail : info.getDetails()) {
                buffer.append(strings[0]).append(wrapText(detail, 50));
            }
            return buffer.toString();
        }
        String message = throwable.getMessage();
        if (message != null) {
            return MessageFormat.format(strings[8], throwable.getClass().getName(), wrapText(message, 50));
        } else {
            return throwable.getClass().getName();
        }
    }

    /**
     * Greedy word wrap on single spaces, with strings[0] as the line separator; a word longer than
     * maxLength still gets a whole line of its own and is never split.
     */
    private String wrapText(String text, int maxLength) {
        StringBuffer buffer = new StringBuffer();
        StringTokenizer st = new StringTokenizer(text, " ");
        String line = "";
        while (st.hasMoreTokens()) {
            String word = st.nextToken();
            // The first word of a line is always taken, whatever its length.
            if (line.length() == 0) {
                line += word;
                if (flag == 0) {
                    continue;
                }
            }
            // The +1 counts the joining space: a 45-character line plus a 4-character word gives
            // 50 and fits at maxLength 50, while a 5-character word gives 51 and starts a new
            // line.
            if (line.length() + word.length() + 1 <= maxLength) {
                line += (" " + word);
                if (flag == 0) {
                    continue;
                }
            }
            // The separator goes only between lines, never before the first one.
            if (buffer.length() > 0) {
                buffer.append(strings[0]);
            }
            buffer.append(line);
            line = word;
            if (flag != 0) {
                break;
            }
        }
        // The last partial line is still held in line after the loop and is added here; input with
        // no tokens yields just the empty starting line.
        if (buffer.length() > 0) {
            buffer.append(strings[0]);
        }
        buffer.append(line);
        return buffer.toString();
    }

    /**
     * Modal, so this blocks until the stack trace dialog is closed; the details listener keeps
     * this dialog's input blocked until then.
     */
    final void showDetails() {
        StackTraceDialog dlg = new StackTraceDialog(this, Dialog.ModalityType.APPLICATION_MODAL, throwable);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }

    final void onClose() {
        dismiss();
    }

    /**
     * Hides the dialog and then disposes it to free its native resources; both the Close button
     * and the window close box end here.
     */
    final void dismiss() {
        setVisible(false);
        dispose();
    }

    // Zero selects the regular control flow in the loops that check it.
    public static int flag = 0;
    /**
     * Holds nine entries used as the line separator, layout constraints, bundle keys and the
     * message pattern.
     */
    private static final String[] strings;

    static {
        // Decodes the masked string table, then the bundle name.
        strings = new String[9];
        // index is the slot being filled and i selects the next case; i starts at -1 so the first
        // pass takes the default branch.
        int index = 0;
        String string = "";
        int i = -1;
        while (true) {
            // Each pass decodes the current literal and stores it at index.
            string = ErrorDialog.fromMaskedChars(ErrorDialog.toMaskedChars(string));
            switch (i) {
                case 0: {
                    ErrorDialog.strings[index] = string;
                    i = 1;
                    index = 2;
                    string = "";
                    continue;
                }
                case 1: {
                    ErrorDialog.strings[index] = string;
                    i = 2;
                    index = 3;
                    string = "";
                    continue;
                }
                case 2: {
                    ErrorDialog.strings[index] = string;
                    i = 3;
                    index = 4;
                    string = "";
                    continue;
                }
                case 3: {
                    ErrorDialog.strings[index] = string;
                    i = 4;
                    index = 5;
                    string = "";
                    continue;
                }
                case 4: {
                    ErrorDialog.strings[index] = string;
                    i = 5;
                    index = 6;
                    string = "";
                    continue;
                }
                case 5: {
                    ErrorDialog.strings[index] = string;
                    i = 6;
                    index = 7;
                    string = "";
                    continue;
                }
                case 6: {
                    ErrorDialog.strings[index] = string;
                    i = 7;
                    index = 8;
                    string = "";
                    continue;
                }
                // The eighth case fills slot 8 and falls through to the break that ends the loop,
                // after slots 0 to 8 have each been written once.
                case 7: {
                    ErrorDialog.strings[index] = string;
                    break;
                }
                default: {
                    ErrorDialog.strings[index] = string;
                    i = 0;
                    index = 1;
                    string = "";
                    continue;
                }
            }
            break;
        }
        // The bundle name is decoded the same way, after the table is complete.
        ErrorDialog.bundle = ResourceBundle.getBundle(ErrorDialog.fromMaskedChars(ErrorDialog.toMaskedChars("")));
    }

    // Single-character input gets its only char pre-masked; an empty input passes through.
    private static char[] toMaskedChars(String input) {
        char[] chars = input.toCharArray();
        int n;
        do {
            n = chars.length;
            if (n >= 2 || n == 0) {
                return chars;
            }
        } while (n == 0);
        // Applies the key value for position 0 ahead of time.
        chars[0] = (char)(chars[0] ^ 86);
        return chars;
    }

    // XORs every char with a five-value repeating key.
    private static String fromMaskedChars(char[] maskedChars) {
        int n = maskedChars.length;
        if (n == 0) return "";
        int i = 0;
        do {
            char ch = maskedChars[i];
            // The key value is picked by position modulo 5, so positions 0, 5, 10 and so on share
            // one value.
            char currentChar = i % 5 == 0 ? (char)97 : (i % 5 == 1 ? (char)105 : (i % 5 == 2 ? (char)89 : (i % 5 == 3 ? (char)95 : (char)86)));
            ch = (char)(ch ^ currentChar);
            maskedChars[i] = ch;
            ++i;
        } while (i < n);
        // Decoding works in place on the passed array, and the resulting string is interned.
        return new String(maskedChars).intern();
    }
}
