/*
 * Builds a dialog with a single password field and turns what was typed into a SecretKey.
 * buildLayout wires up OK, Enter through the default button, Escape and the window close box. Only
 * OK and Enter run submit, which stores the key before closing; the other paths close without
 * assigning it. No comparison or validation is done, so submit passes whatever getPassword
 * returns, including an empty array, to SecretKey.
 */
package com.tormenex.password;

import com.tormenex.crypto.SecretKey;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class PasswordPromptDialog extends JDialog {

    /**
     * Loaded once during class initialization under a name built by prepare and decode; label and
     * button texts are looked up by keys from bundleValues.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle(decode(prepare("")));
    private JLabel label;
    private JPasswordField passwordField;
    private JPanel fieldPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    /**
     * Remains null unless submit ran, so callers can tell a cancelled or closed dialog by a null
     * getKey.
     */
    private SecretKey key;

    public PasswordPromptDialog(JFrame owner, String title, Dialog.ModalityType modality) {
        super(owner, title, modality);

        buildLayout();
    }

    private void buildLayout() {
        getContentPane().setLayout(new BorderLayout());
        label = new JLabel(bundle.getString(bundleValues[2]));
        passwordField = new JPasswordField(15);
        okButton = new JButton(bundle.getString(bundleValues[1]));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                submit();
            }
        });
        cancelButton = new JButton(bundle.getString(bundleValues[3]));
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        // WHEN_IN_FOCUSED_WINDOW makes Escape cancel from any component in the dialog; the local
        // key names the action-map entry and is not the SecretKey field.
        InputMap inputMap = cancelButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        String key = bundleValues[0];
        inputMap.put(keyStroke, key);
        ActionMap actionMap = cancelButton.getActionMap();
        actionMap.put(key, new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });


        // A centered FlowLayout keeps the label and field side by side on one row.
        fieldPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        fieldPanel.add(label);
        fieldPanel.add(passwordField);
        fieldPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));

        buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

        // Panel positions in the BorderLayout come from bundleValues entries.
        getContentPane().add(fieldPanel, bundleValues[4]);
        getContentPane().add(buttonPanel, bundleValues[5]);

        // The close box bypasses submit, leaving key as it was.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });

        setResizable(false);
        // Enter in the password field fires OK, which runs submit.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    public SecretKey getKey() {
        return key;
    }

    /**
     * Builds the key from the field contents without any check, then closes.
     */
    final void submit() {
        key = new SecretKey(passwordField.getPassword());
        closeDialog();
    }

    final void cancel() {
        closeDialog();
    }

    /**
     * Hides first, then disposes to release the window's native resources.
     */
    final void closeDialog() {
        setVisible(false);
        dispose();
    }

    // First step of decoding the obfuscated string table.
    private static char[] prepare(String value) {
        // Only a one-character input is changed, by XOR with a fixed constant; other lengths pass
        // through unchanged.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x73;
        }
        return chars;
    }

    // Second step of decoding the obfuscated string table.
    private static String decode(char[] chars) {
        // Each char is XORed with a mask chosen by its position modulo 5; for example index 3
        // gives mask 99 and index 5 wraps back to mask 93.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 1;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 115;
                    break;
            }
            chars[i] ^= mask;
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Initialized after bundle but still during class initialization, so all entries are ready
     * before any constructor runs buildLayout.
     */
    private static final String[] bundleValues = new String[]{
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare("")),
        decode(prepare(""))
    };
}
