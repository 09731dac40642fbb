/*
 * Shows a modal dialog for editing the Inhibit Any Policy certificate extension, whose value is
 * one non-negative skip-certs integer. The second constructor decodes existing DER bytes into the
 * text field. OK runs save, which checks the text, wraps the number in SkipCerts inside
 * InhibitAnyPolicy, stores the DER encoding and closes the dialog. Cancel, Escape and the window
 * close button only close it. A caller shows the dialog and, once the modal call returns, reads
 * getEncodedValue.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.INTEGER;
import binor.asn1.x509.InhibitAnyPolicy;
import binor.asn1.x509.SkipCerts;

import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This is a GUI dialog for creating and updating an Inhibit Any Policy (IAP) v3
 * extension.
 */
public class InhibitAnyPolicyDialog extends BaseDialog {

    /**
     * Shared by every instance and loaded once in the static initializer, so labels and messages
     * are available before any constructor runs.
     */
    private static ResourceBundle bundle;
    private JPanel contentPanel;
    private JLabel messageLabel;
    private JPanel inputPanel;
    private JLabel fieldLabel;
    private JTextField valueField;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Set only by a save that passes every check and encodes without error; a dialog closed by
     * cancel, Escape or the close button before that still holds null here.
     */
    private byte[] encodedValue;

    /**
     * Read by index: 0 title, 8 message, 6 field label, 2 and 7 button texts, 9 and 10 warnings,
     * 1, 3 and 5 layout positions, 4 the Escape action name.
     */
    private static final String[] keys;

    public InhibitAnyPolicyDialog(JDialog owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setTitle(bundle.getString(keys[0]));
        initComponents();
    }

    /**
     * Components are built before populate because it writes into valueField; undecodable bytes
     * surface as CodingException from the constructor.
     */
    public InhibitAnyPolicyDialog(JDialog owner, byte[] encodedValue) throws CodingException {
        super(owner, ModalityType.APPLICATION_MODAL);
        setTitle(bundle.getString(keys[0]));
        initComponents();

        populate(encodedValue);
    }

    private void initComponents() {

        messageLabel = new JLabel(bundle.getString(keys[8]));
        messageLabel.setBorder(new EmptyBorder(5, 5, 0, 5));
        fieldLabel = new JLabel(bundle.getString(keys[6]));
        valueField = new JTextField(3);
        inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        inputPanel.add(fieldLabel);
        inputPanel.add(valueField);

        contentPanel = new JPanel(new BorderLayout(5, 5));
        contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
                new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));
        // keys[5] and keys[3] act as BorderLayout constraints here and on the content pane, so
        // they must resolve to position names BorderLayout accepts.
        contentPanel.add(messageLabel, keys[5]);
        contentPanel.add(inputPanel, keys[3]);

        okButton = new JButton(bundle.getString(keys[2]));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        cancelButton = new JButton(bundle.getString(keys[7]));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        // to handle ESC key
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), keys[4]);
        // The same name keys[4] links the window-wide Escape binding in the input map to this
        // action, so Escape cancels whichever component has focus.
        cancelButton.getActionMap().put(keys[4], new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, keys[3]);
        getContentPane().add(buttonPanel, keys[1]);
        // The title-bar close button goes straight to close and, like cancel, leaves encodedValue
        // untouched.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        setResizable(false);
        // Enter in the field triggers OK and so runs save.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Unwraps DER bytes to an ASN.1 object, then InhibitAnyPolicy, SkipCerts and INTEGER, and
     * shows it as decimal text; an encoded 2 appears as "2". The caret is reset so the text is
     * shown from its start.
     */
    private void populate(byte[] enc) throws CodingException {
        InhibitAnyPolicy iap = new InhibitAnyPolicy();
        iap.decode(ASN1Object.decodeDER(enc));
        SkipCerts skipCerts = iap.get();
        INTEGER i = skipCerts.get();
        valueField.setText("" + i.getValue().intValue());
        valueField.setCaretPosition(0);
    }

    /**
     * Checks run in order: blank, not a number, negative. Each failure shows a warning and
     * returns, leaving the dialog open and encodedValue unchanged.
     */
    final void save() {
        String s = valueField.getText().trim();
        if (s.length() == 0) {
            JOptionPane.showMessageDialog(this,
                    bundle.getString(keys[9]),
                    getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        int n;
        try {
            // parseInt allows a sign but only values within int range, so "3000000000" throws and
            // gets the same warning as letters.
            n = Integer.parseInt(s);
        } catch (NumberFormatException mfe) {
            JOptionPane.showMessageDialog(this,
                    bundle.getString(keys[10]),
                    getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Zero passes; "-1" parses but is rejected here with the same message as non-numeric text.
        if (n < 0) {
            JOptionPane.showMessageDialog(this,
                    bundle.getString(keys[10]),
                    getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        InhibitAnyPolicy iap = new InhibitAnyPolicy();
        SkipCerts skipCerts = new SkipCerts(new INTEGER(n));
        iap.set(skipCerts);
        try {
            encodedValue = iap.encode().getDEREncoded();
        } catch (CodingException ce) {
            ErrorDialog ed = new ErrorDialog(this, ModalityType.APPLICATION_MODAL, ce);
            ed.setLocationRelativeTo(this);
            ed.setVisible(true);
            return;
        }

        // Closing comes only after encodedValue has been set.
        this.close();
    }

    @Override
    public byte[] getEncodedValue() {
        return encodedValue;
    }

    final void onCancel() {
        this.close();
    }

    /**
     * Hides, then disposes to release the window's native resources; save, cancel, Escape and
     * window closing all end here.
     */
    final void close() {
        setVisible(false);
        dispose();
    }

    // Resource keys and the bundle name are stored encoded.
    static {
        // Runs once at class load; the order of entries must match the indexes used above.
        keys = new String[]{
                decode(prepare("")),
                decode(prepare("")),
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
        bundle = ResourceBundle.getBundle(decode(prepare("")));
    }

    /**
     * Only a one-character input changes, its sole char XORed with 1; empty or longer input
     * returns as the same array. The loop never repeats, since a zero length returns inside it.
     */
    static private char[] prepare(String encoded) {
        char[] ca = encoded.toCharArray();
        int length;
        do {
            length = ca.length;
            if (length >= 2 || length == 0) {
                return ca;
            }
        } while (length == 0);
        ca[0] = ((char) (ca[0] ^ 1));
        return ca;
    }

    /**
     * XORs each char in place with a value picked by its position modulo 5, a cycle of five; index
     * 7 gives 7 % 5 = 2 and so XOR 54. The result is interned, so equal strings share one
     * instance.
     */
    static private String decode(char ca[]) {
        for (int i = 0; i < ca.length; i++) {
            int j;
            switch (i % 5) {
                case 0:
                    j = 122;
                    break;

                case 1:
                    j = 33;
                    break;

                case 2:
                    j = 54;
                    break;

                case 3:
                    j = 81;
                    break;

                default:
                    j = 1;
                    break;
            }
            ca[i] = (char) (ca[i] ^ j);
        }
        return new String(ca).intern();
    }

}
