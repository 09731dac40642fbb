/*
 * Builds a dialog that asks for a password twice and turns a matching entry into a SecretKey. The
 * constructor stores the PasswordPolicy and lays out a two-row grid. The policy decides which kind
 * of field the first row uses. The OK button, Enter (through the default button) and an Escape
 * binding lead to confirm or cancelDialog. confirm calls checkPasswords, which shows a warning and
 * keeps the dialog open when the masked read fails or the entries differ. Otherwise it stores the
 * key and closes, so getKey stays null unless a confirmation succeeded.
 */
package com.tormenex.password;

import com.tormenex.crypto.SecretKey;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class PasswordCreateDialog extends JDialog {

    /**
     * Loaded once during class initialization under a name built by prepare and decode; the labels
     * and buttons below look up their texts by the keys held in bundleValues.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(decode(prepare("")));
    private JPanel fieldPanel;
    private JLabel passwordLabel;
    /**
     * Typed as JComponent because buildLayout picks its concrete class from the policy;
     * checkPasswords tells the two kinds apart with instanceof.
     */
    JComponent inputField;
    private JLabel confirmLabel;
    private JPasswordField confirmField;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    private PasswordPolicy policy;
    /**
     * Remains null until checkPasswords sees a match; cancelling or closing the window never
     * assigns it.
     */
    private SecretKey key;

    public PasswordCreateDialog(JFrame owner, String title, Dialog.ModalityType modality, PasswordPolicy policy) {
        super(owner, title, modality);
        this.policy = policy;

        buildLayout();
    }

    private void buildLayout() {
        getContentPane().setLayout(new BorderLayout());

        passwordLabel = new JLabel(bundle.getString(bundleValues[4]));
        GridBagConstraints passwordLabelc = new GridBagConstraints();
        passwordLabelc.gridx = 0;
        passwordLabelc.gridy = 0;
        passwordLabelc.anchor = GridBagConstraints.EAST;
        passwordLabelc.insets = new Insets(5, 5, 5, 5);

        confirmLabel = new JLabel(bundle.getString(bundleValues[2]));
        GridBagConstraints passwordc = new GridBagConstraints();
        passwordc.gridx = 1;
        passwordc.gridy = 0;
        passwordc.anchor = GridBagConstraints.WEST;
        passwordc.insets = new Insets(5, 5, 5, 5);


        // Masked policies get a MaskedPasswordField, using the policy's own mask when it has one;
        // other policies get a plain JPasswordField, and both have 15 columns.
        if (policy.isMasked()) {
            if (policy.hasMask()) {
                inputField = new MaskedPasswordField(15, policy.getMask());
            } else {
                inputField = new MaskedPasswordField(15);
            }
        } else {
            inputField = new JPasswordField(15);
        }

        GridBagConstraints confirmLabelc = new GridBagConstraints();
        confirmLabelc.gridx = 0;
        confirmLabelc.gridy = 1;
        confirmLabelc.anchor = GridBagConstraints.EAST;
        confirmLabelc.insets = new Insets(5, 5, 5, 5);

        // The confirmation field is always a plain JPasswordField, whatever the policy says, so
        // its value is read with getPassword.
        confirmField = new JPasswordField(15);
        GridBagConstraints confirmc = new GridBagConstraints();
        confirmc.gridx = 1;
        confirmc.gridy = 1;
        confirmc.anchor = GridBagConstraints.WEST;
        confirmc.insets = new Insets(5, 5, 5, 5);

        fieldPanel = new JPanel(new GridBagLayout());
        fieldPanel.add(passwordLabel, passwordLabelc);
        fieldPanel.add(inputField, passwordc);
        fieldPanel.add(confirmLabel, confirmLabelc);
        fieldPanel.add(confirmField, confirmc);
        fieldPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));

        okButton = new JButton(bundle.getString(bundleValues[5]));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                confirm();
            }
        });

        cancelButton = new JButton(bundle.getString(bundleValues[3]));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelDialog();
            }
        });

        // WHEN_IN_FOCUSED_WINDOW lets Escape cancel from any focused component in the dialog, not
        // only from the cancel button; this local key is an action-map name, unrelated to the
        // SecretKey field.
        InputMap inputMap = cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        String key = bundleValues[6];
        inputMap.put(keyStroke, key);
        ActionMap actionMap = cancelButton.getActionMap();
        actionMap.put(key, new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                cancelDialog();
            }
        });

        buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

        // The BorderLayout positions of both panels are taken from bundleValues entries rather
        // than written inline.
        getContentPane().add(fieldPanel, bundleValues[8]);
        getContentPane().add(buttonPanel, bundleValues[7]);

        // Closing from the title bar takes the same path as cancelling, so no key is stored.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        setResizable(false);
        // Pressing Enter in either field fires OK and so runs confirm.
        getRootPane().setDefaultButton(okButton);
        pack();

        // Deferred with invokeLater so the focus request runs on a later event-queue pass instead
        // of during construction, before the dialog is showing.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                inputField.requestFocus();
            }
        });
    }

    public SecretKey getKey() {
        return key;
    }

    /**
     * Builds a key from the first field, reading the masked value when it is a
     * MaskedPasswordField, and compares it with one built from the confirmation field. A null
     * masked read or a mismatch shows a warning and returns false, leaving the dialog open for
     * another try.
     */
    private boolean checkPasswords() {
        SecretKey newKey = null;
        if (inputField instanceof MaskedPasswordField) {
            char[] pwd = ((MaskedPasswordField) inputField).getMaskedPassword();
            if (pwd == null) {
                JOptionPane.showMessageDialog(this, bundle.getString(bundleValues[1]), getTitle(), JOptionPane.WARNING_MESSAGE);
                return false;
            } else {
                newKey = new SecretKey(pwd);
            }
        } else {
            // The cast holds because buildLayout assigns only a MaskedPasswordField or a
            // JPasswordField to inputField.
            newKey = new SecretKey(((JPasswordField) inputField).getPassword());
        }
        SecretKey confKey = new SecretKey(confirmField.getPassword());
        // Equality is decided by SecretKey.equals; the stored key is the one from the first field.
        if (newKey.equals(confKey)) {
            key = newKey;
            return true;
        } else {
            JOptionPane.showMessageDialog(this, bundle.getString(bundleValues[0]), getTitle(), JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }

    /**
     * Closes only after a successful check, so a failed attempt keeps both fields editable.
     */
    final void confirm() {
        if (checkPasswords()) {
            closeDialog();
        }
    }

    final void cancelDialog() {
        closeDialog();
    }

    /**
     * Hides first, then disposes to release the window's native resources; key keeps whatever
     * checkPasswords set.
     */
    final void closeDialog() {
        setVisible(false);
        dispose();
    }

    // First step of decoding the obfuscated string table.
    private static char[] prepare(String value) {
        // Only a one-character input is changed, by XOR with a fixed constant; longer or empty
        // inputs pass through as their char array.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x36;
        }
        return chars;
    }

    // Second step of decoding the obfuscated string table.
    private static String decode(char[] chars) {
        // Each char is XORed with one of five masks chosen by its position modulo 5; for example
        // index 7 gives 7 % 5 = 2 and mask 70, and the cycle restarts every five chars.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 112;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 70;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 54;
                    break;
            }
            chars[i] ^= mask;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Initialized after bundle in textual order, but still during class initialization, so every
     * entry exists before any constructor reaches buildLayout.
     */
    private static final String[] bundleValues = new String[]{
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare(""))
    };
}
