/*
 * Shows a non-resizable dialog with two read-only rows, one for PolicyType.LOCAL_POLICY and one
 * for PolicyType.US_EXPORT_POLICY. Each row is filled once from PolicyLookup at construction and
 * has a button that opens a TextViewDialog for that policy. The title, labels, tooltips, button
 * texts and mnemonics come from the ResourceBundle messages, looked up with keys from the strings
 * table. The static initializer fills both the table and the bundle before any constructor runs.
 * The Close button, the Enter key and the window's close box all hide and dispose the dialog.
 */
package com.tormenex.dialog;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.policy.PolicyLookup;
import com.tormenex.crypto.policy.PolicyType;
import com.tormenex.ui.InputBlocker;
import com.tormenex.ui.SwingUtil;
import com.tormenex.error.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class PolicyDialog extends JDialog {

    /**
     * Shared by every instance and loaded last in the static initializer, after strings is filled,
     * so a missing bundle fails class initialization rather than one dialog.
     */
    private static ResourceBundle messages;

    private JPanel policyPanel;
    private JLabel localPolicyLabel;
    private JTextField localPolicyField;
    private JButton localPolicyButton;
    private JLabel usExportLabel;
    private JTextField usExportField;
    private JButton usExportButton;
    private JButton closeButton;
    private JPanel buttonPanel;

    /**
     * Holds 14 entries, indices 0 to 13, each set once by the static initializer; all but indices
     * 7 and 12 serve as bundle keys, while those two go straight to the content pane as layout
     * constraints.
     */
    private static final String[] strings = new String[14];

    /**
     * The title is read from the bundle before initLayout runs; a CryptoException from either
     * policy lookup in initLayout escapes the constructor, so no dialog is returned.
     */
    public PolicyDialog(JFrame parent, Dialog.ModalityType modality) throws CryptoException {
        super(parent, messages.getString(strings[0]), modality);
        initLayout();
    }

    private void initLayout() throws CryptoException {

        getContentPane().setLayout(new BorderLayout());

        // The three templates put labels, fields and buttons in columns 0, 3 and 6, each three
        // cells wide with 5-pixel insets; each row only changes gridy on a clone.
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridwidth = 3;
        labelConstraints.gridheight = 1;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.anchor = GridBagConstraints.EAST;

        GridBagConstraints fieldConstraints = new GridBagConstraints();
        fieldConstraints.gridx = 3;
        fieldConstraints.gridwidth = 3;
        fieldConstraints.gridheight = 1;
        fieldConstraints.insets = new Insets(5, 5, 5, 5);
        fieldConstraints.anchor = GridBagConstraints.WEST;

        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonConstraints.gridx = 6;
        buttonConstraints.gridwidth = 3;
        buttonConstraints.gridheight = 1;
        buttonConstraints.insets = new Insets(5, 5, 5, 5);
        buttonConstraints.anchor = GridBagConstraints.WEST;

        policyPanel = new JPanel(new GridBagLayout());
        policyPanel.setBorder(new CompoundBorder(
                new EmptyBorder(5, 5, 5, 5),
                new EtchedBorder()
        ));

        localPolicyLabel = new JLabel(
                messages.getString(strings[6]),
                SwingConstants.RIGHT
        );
        // Cloning leaves the template untouched, so setting gridy here does not leak into the next
        // row that reuses labelConstraints.
        GridBagConstraints constraints = (GridBagConstraints) labelConstraints.clone();
        constraints.gridy = 0;
        policyPanel.add(localPolicyLabel, constraints);

        // The lookup runs only here, so the field shows the policy as it was at construction and
        // is not refreshed while the dialog stays open.
        localPolicyField = new JTextField(
                PolicyLookup.lookup(PolicyType.LOCAL_POLICY).friendly(),
                10
        );
        localPolicyField.setToolTipText(messages.getString(strings[5]));
        localPolicyField.setEditable(false);
        // With the field read-only and the caret at 0, a value longer than the 10 columns is shown
        // from its start rather than its end.
        localPolicyField.setCaretPosition(0);
        constraints = (GridBagConstraints) fieldConstraints.clone();
        constraints.gridy = 0;
        policyPanel.add(localPolicyField, constraints);

        localPolicyButton = new JButton(messages.getString(strings[1]));
        // charAt(0) takes the first character of the bundle value, so that value must be non-empty
        // or a StringIndexOutOfBoundsException aborts construction.
        SwingUtil.setMnemonic(localPolicyButton, messages.getString(strings[8]).charAt(0));
        localPolicyButton.setToolTipText(messages.getString(strings[11]));
        localPolicyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Input to this dialog is blocked while the viewer is built and shown, and the
                    // finally block releases it even if showPolicy throws an unchecked exception.
                    InputBlocker.blockDialog(PolicyDialog.this);
                    showPolicy(PolicyType.LOCAL_POLICY);
                } finally {
                    InputBlocker.unblockDialog(PolicyDialog.this);
                }
            }
        });
        constraints = (GridBagConstraints) buttonConstraints.clone();
        constraints.gridy = 0;
        policyPanel.add(localPolicyButton, constraints);

        usExportLabel = new JLabel(
                messages.getString(strings[10]),
                SwingConstants.RIGHT
        );
        constraints = (GridBagConstraints) labelConstraints.clone();
        constraints.gridy = 1;
        policyPanel.add(usExportLabel, constraints);

        usExportField = new JTextField(
                PolicyLookup.lookup(PolicyType.US_EXPORT_POLICY).friendly(),
                10
        );
        usExportField.setToolTipText(messages.getString(strings[13]));
        usExportField.setEditable(false);
        usExportField.setCaretPosition(0);
        constraints = (GridBagConstraints) fieldConstraints.clone();
        constraints.gridy = 1;
        policyPanel.add(usExportField, constraints);

        usExportButton = new JButton(messages.getString(strings[2]));
        SwingUtil.setMnemonic(usExportButton, messages.getString(strings[9]).charAt(0));
        usExportButton.setToolTipText(messages.getString(strings[4]));
        usExportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    InputBlocker.blockDialog(PolicyDialog.this);
                    showPolicy(PolicyType.US_EXPORT_POLICY);
                } finally {
                    InputBlocker.unblockDialog(PolicyDialog.this);
                }
            }
        });
        constraints = (GridBagConstraints) buttonConstraints.clone();
        constraints.gridy = 1;
        policyPanel.add(usExportButton, constraints);

        closeButton = new JButton(messages.getString(strings[3]));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        buttonPanel = SwingUtil.createButtonPanel(closeButton, false);

        // Adds the policy panel and the button panel to the dialog
        getContentPane().add(policyPanel, strings[12]);
        // Both strings are BorderLayout constraints, so each must name a BorderLayout region; any
        // other string makes BorderLayout throw IllegalArgumentException.
        getContentPane().add(buttonPanel, strings[7]);

        setResizable(false);

        // Routes the window's close box through close(), so it disposes the dialog as the Close
        // button does instead of only hiding it.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        // Set default button to Close button
        getRootPane().setDefaultButton(closeButton);

        // pack runs after every component is added and resizing is off, so the fixed size is the
        // preferred size of both panels together.
        pack();

    }

    /**
     * A CryptoException from building the TextViewDialog is shown in an ErrorDialog owned by this
     * dialog and not rethrown, so the button listeners only ever see unchecked exceptions.
     */
    final void showPolicy(PolicyType policy) {
        try {
            TextViewDialog dialog = new TextViewDialog(this, policy);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
        } catch (CryptoException x) {
            ErrorDialog.showError(this, x);
        }
    }

    /**
     * Same effect as close(); the Close button calls this path.
     */
    final void cancel() {
        close();
    }

    /**
     * Reached from both the Close button, through cancel, and the window-closing handler, so every
     * exit releases the window's native resources.
     */
    final void close() {
        setVisible(false);
        dispose();
    }

    // Strings of two or more characters pass through; a single character gets XORed with 8
    private static char[] scrambleChars(String str) {
        char[] charArray = str.toCharArray();
        int length;
        // The loop body runs once in every case: any length but 1, including 0, returns the array
        // unchanged from inside it, and length 1 leaves the loop because the while test then
        // fails, reaching the XOR below.
        do {
            length = charArray.length;
            if (length != 1) {
                return charArray;
            }
        } while (length == 0);
        charArray[0] = (char)(charArray[0] ^ 8);
        return charArray;
    }

    // XORs every character with a key that cycles over five values
    private static String unscrambleString(char[] chars) {
        // Changes the caller's array in place; the key index restarts every five characters, so
        // positions 0 and 5 share a key, and positions 0 and 2 use the same value.
        for (int idx = 0; idx < chars.length; idx++) {
            switch (idx % 5) {
                case 0:
                    chars[idx] = (char)(chars[idx] ^ 51);
                    break;
                case 1:
                    chars[idx] = (char)(chars[idx] ^ 90);
                    break;
                case 2:
                    chars[idx] = (char)(chars[idx] ^ 51);
                    break;
                case 3:
                    chars[idx] = (char)(chars[idx] ^ 29);
                    break;
                default:
                    chars[idx] = (char)(chars[idx] ^ 8);
            }
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // Works as a small state machine: m starts at -1, and each step stores the string decoded
        // by the previous step into strings[m] and decodes the next, so entries fill strictly in
        // order 0 to 13 and the loop ends once m reaches 14.
        int m = -1;
        String s = "";
        char[] buf = null;
        for (;;) {
            switch (m) {
                case -1: buf = scrambleChars(s); m = 0; s = unscrambleString(buf); break;
                case 0: strings[0] = s; buf = scrambleChars(""); m = 1; s = unscrambleString(buf); break;
                case 1: strings[1] = s; buf = scrambleChars(""); m = 2; s = unscrambleString(buf); break;
                case 2: strings[2] = s; buf = scrambleChars(""); m = 3; s = unscrambleString(buf); break;
                case 3: strings[3] = s; buf = scrambleChars(""); m = 4; s = unscrambleString(buf); break;
                case 4: strings[4] = s; buf = scrambleChars(""); m = 5; s = unscrambleString(buf); break;
                case 5: strings[5] = s; buf = scrambleChars(""); m = 6; s = unscrambleString(buf); break;
                case 6: strings[6] = s; buf = scrambleChars(""); m = 7; s = unscrambleString(buf); break;
                case 7: strings[7] = s; buf = scrambleChars(""); m = 8; s = unscrambleString(buf); break;
                case 8: strings[8] = s; buf = scrambleChars(""); m = 9; s = unscrambleString(buf); break;
                case 9: strings[9] = s; buf = scrambleChars(""); m = 10; s = unscrambleString(buf); break;
                case 10: strings[10] = s; buf = scrambleChars(""); m = 11; s = unscrambleString(buf); break;
                case 11: strings[11] = s; buf = scrambleChars(""); m = 12; s = unscrambleString(buf); break;
                case 12: strings[12] = s; buf = scrambleChars(""); m = 13; s = unscrambleString(buf); break;
                // The last step stores strings[13] without decoding another string and sets m to
                // 14, which the check below turns into the loop exit.
                case 13: strings[13] = s; m = 14; break;
            }
            if (m == 14) break;
        }
        // The bundle name is decoded the same way, and the bundle is resolved for the default
        // locale only after all 14 entries are set.
        messages = ResourceBundle.getBundle(unscrambleString(scrambleChars("")));
    }
}
