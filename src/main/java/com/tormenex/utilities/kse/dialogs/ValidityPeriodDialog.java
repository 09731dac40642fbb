/*
 * Shows an application-modal dialog where the user picks a not-before date, a not-after date or
 * both; on OK it stores the DER encoding of a private key usage period, which the caller reads
 * through getEncodedValue. Both constructors build the same two-row layout, and the second one
 * then decodes an existing DER value and copies whichever of the two times it contains into the
 * date panels. OK requires at least one date, sets only the times that are present, and keeps the
 * dialog open if encoding fails. The encoded field is assigned only by a successful OK, so any
 * other way of closing leaves getEncodedValue returning null. All UI text comes from a resource
 * bundle, looked up through constants in the nested strings class.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.GeneralizedTime;
import binor.asn1.x509.PrivateKeyUsagePeriod;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.date.DatePanel;
import com.tormenex.error.ErrorDialog;

/**
 * Validity period dialog for creating a private key usage period extension.
 */
public class ValidityPeriodDialog extends BaseDialog {
    /**
     * Loaded once per class. The bundle name comes from the nested strings class, so that class's
     * static initializer runs before the lookup.
     */
    private static ResourceBundle messages =
        ResourceBundle.getBundle(strings.BUNDLE_NAME);

    private JPanel contentPanel;
    private JLabel notBeforeLabel;
    private DatePanel notBeforeField;
    private JLabel notAfterLabel;
    private DatePanel notAfterField;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * DER bytes of the accepted period, returned by getEncodedValue. It stays null until onOk
     * encodes successfully.
     */
    private byte[] encoded;

    public ValidityPeriodDialog(JDialog parent) {
        super(parent, ModalityType.APPLICATION_MODAL);
        setTitle(ValidityPeriodDialog.messages.getString(strings.TITLE));
        layoutComponents();
    }

    /**
     * loadPeriod writes into the date panels, so layoutComponents must run first. A
     * CodingException from malformed input propagates out of the constructor.
     */
    public ValidityPeriodDialog(JDialog parent, byte[] encoded) throws CodingException {
        super(parent, ModalityType.APPLICATION_MODAL);
        setTitle(ValidityPeriodDialog.messages.getString(strings.TITLE));
        layoutComponents();
        loadPeriod(encoded);
    }

    /**
     * Builds a two-by-two grid: labels in column 0 anchored east and date panels in column 1
     * anchored west, with not-before in row 0 and not-after in row 1. Each date panel gets a field
     * name and a tooltip from the bundle.
     */
    private void layoutComponents() {
        this.notBeforeLabel = new JLabel(ValidityPeriodDialog.messages.getString(strings.NOT_BEFORE_LABEL));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.EAST;
        this.notBeforeField = new DatePanel(ValidityPeriodDialog.messages.getString(strings.NOT_BEFORE_FIELD_NAME));
        this.notBeforeField.setToolTipText(ValidityPeriodDialog.messages.getString(strings.NOT_BEFORE_TOOLTIP));
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 1;
        gbc2.gridy = 0;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        gbc2.insets = new Insets(5, 5, 5, 5);
        gbc2.anchor = GridBagConstraints.WEST;
        this.notAfterLabel = new JLabel(ValidityPeriodDialog.messages.getString(strings.NOT_AFTER_LABEL));
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridx = 0;
        gbc3.gridy = 1;
        gbc3.gridwidth = 1;
        gbc3.gridheight = 1;
        gbc3.insets = new Insets(5, 5, 5, 5);
        gbc3.anchor = GridBagConstraints.EAST;
        this.notAfterField = new DatePanel(ValidityPeriodDialog.messages.getString(strings.NOT_AFTER_FIELD_NAME));
        this.notAfterField.setToolTipText(ValidityPeriodDialog.messages.getString(strings.NOT_AFTER_TOOLTIP));
        GridBagConstraints gbc4 = new GridBagConstraints();
        gbc4.gridx = 1;
        gbc4.gridy = 1;
        gbc4.gridwidth = 1;
        gbc4.gridheight = 1;
        gbc4.insets = new Insets(5, 5, 5, 5);
        gbc4.anchor = GridBagConstraints.WEST;
        this.contentPanel = new JPanel(new FlowLayout());
        this.contentPanel.add(this.notBeforeLabel);
        this.contentPanel.add(this.notBeforeField);
        this.contentPanel.add(this.notAfterLabel);
        this.contentPanel.add(this.notAfterField);
        // Each component is added with its own constraints object, so the four grid positions stay
        // independent.
        this.contentPanel = new JPanel(new GridBagLayout());
        this.contentPanel.add(this.notBeforeLabel, gbc);
        this.contentPanel.add(this.notBeforeField, gbc2);
        this.contentPanel.add(this.notAfterLabel, gbc3);
        this.contentPanel.add(this.notAfterField, gbc4);

        // The outer empty border leaves 5 pixels of space around the etched line.
        CompoundBorder cb = new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new EtchedBorder());
        this.contentPanel.setBorder(cb);
        this.okButton = new JButton(ValidityPeriodDialog.messages.getString(strings.OK_BUTTON_TEXT));
        this.okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onOk();
                }
            });
        this.cancelButton = new JButton(ValidityPeriodDialog.messages.getString(strings.CANCEL_BUTTON_TEXT));
        this.cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onCancel();
                }
            });
        // Escape anywhere in the focused window maps to CANCEL_KEY, and the action map binds that
        // same key to onCancel. Both maps must use the same key for the shortcut to fire.
        this.cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings.CANCEL_KEY);
        this.cancelButton.getActionMap()
            .put(strings.CANCEL_KEY, new AbstractAction() {
                    public void actionPerformed(ActionEvent evt) {
                        onCancel();
                    }
                });
        this.buttonPanel = SwingUtil.createButtonPanel(this.okButton, this.cancelButton, false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(this.contentPanel, strings.CONTENT_PANEL);
        getContentPane().add(this.buttonPanel, strings.BUTTON_PANEL);
        // Closing from the title bar takes the same path as Cancel, so encoded is not set.
        addWindowListener(new WindowAdapter() {
                @Override
				public void windowClosing(WindowEvent evt) {
                    close();
                }
            });
        setResizable(false);
        // Pressing Enter activates OK unless the focused component consumes the key; the size is
        // then fixed at the packed preferred size because resizing is disabled.
        getRootPane().setDefaultButton(this.okButton);
        pack();
    }

    /**
     * Decodes the DER bytes into a generic ASN.1 object and then into a PrivateKeyUsagePeriod.
     * Either time may be absent, so each one is null-checked, and a missing time leaves its date
     * panel unset.
     */
    private void loadPeriod(byte[] encoded) throws CodingException {
        PrivateKeyUsagePeriod period = new PrivateKeyUsagePeriod();
        period.decode(ASN1Object.decodeDER(encoded));
        GeneralizedTime notBefore = period.getNotBefore();
        // A period that carries only a not-after time fills just the second panel.
        if (notBefore != null) {
            this.notBeforeField.setDate(notBefore.getDateValue());
        }
        GeneralizedTime notAfter = period.getNotAfter();
        if (notAfter != null) {
            this.notAfterField.setDate(notAfter.getDateValue());
        }
    }

    /**
     * Validates, builds and encodes a new period each time. Each early return leaves the dialog
     * open and encoded unchanged, so the user can correct the input and press OK again.
     */
    final void onOk() {
        PrivateKeyUsagePeriod period = new PrivateKeyUsagePeriod();
        Date notBefore = this.notBeforeField.getDate();
        Date notAfter = this.notAfterField.getDate();
        // Only the case where both dates are empty is refused. One date on its own is accepted,
        // and the order of the two dates is not checked here.
        if (notBefore == null && notAfter == null) {
            JOptionPane.showMessageDialog(this,
                            ValidityPeriodDialog.messages.getString(strings.VALIDITY_PERIOD_ERROR_MESSAGE),
                            getTitle(),
                            JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Only the dates that are present are set on the period, so an omitted date is absent from
        // the encoding rather than encoded as empty.
        if (notBefore != null ) {
            period.setNotBefore(new GeneralizedTime(notBefore));
        }

        if (notAfter != null) {
            period.setNotAfter(new GeneralizedTime(notAfter));
        }

        try {
            // Encoding comes last so that a failure reports an error and does not assign encoded.
            this.encoded = period.encode().getDEREncoded();
        } catch (CodingException ex) {
            // The error is shown modally over this dialog, which stays open afterwards.
            ErrorDialog errDlg = new ErrorDialog(this, ModalityType.APPLICATION_MODAL, ex);
            errDlg.setLocationRelativeTo(this);
            errDlg.setVisible(true);
            return;
        }
        close();
    }

    @Override
	public byte[] getEncodedValue() {
        return this.encoded;
    }

    final void onCancel() {
        close();
    }

    /**
     * Hides the window and then releases its native resources. OK, Cancel, Escape and window
     * closing all end here.
     */
    final void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Holds the bundle name and the keys used above. Each value is produced at class
     * initialization by toChars and then decode, and the array order decides which constant
     * receives which entry; for example, index 11 becomes TITLE.
     */
    private static class strings {
        public static final String CANCEL_BUTTON_TEXT;
        public static final String CANCEL_KEY;
        public static final String NOT_BEFORE_FIELD_NAME;
        public static final String NOT_AFTER_LABEL;
        public static final String CONTENT_PANEL;
        public static final String NOT_AFTER_FIELD_NAME;
        public static final String NOT_BEFORE_TOOLTIP;
        public static final String NOT_AFTER_TOOLTIP;
        public static final String OK_BUTTON_TEXT;
        public static final String BUTTON_PANEL;
        public static final String NOT_BEFORE_LABEL;
        public static final String TITLE;
        public static final String VALIDITY_PERIOD_ERROR_MESSAGE;
        public static final String BUNDLE_NAME;
        private static final String[] strings;

        static {
            strings = new String[] {
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars("")),
                decode(toChars(""))
            };
            CANCEL_BUTTON_TEXT = strings[0];
            CANCEL_KEY = strings[1];
            NOT_BEFORE_FIELD_NAME = strings[2];
            NOT_AFTER_LABEL = strings[3];
            CONTENT_PANEL = strings[4];
            NOT_AFTER_FIELD_NAME = strings[5];
            NOT_BEFORE_TOOLTIP = strings[6];
            NOT_AFTER_TOOLTIP = strings[7];
            OK_BUTTON_TEXT = strings[8];
            BUTTON_PANEL = strings[9];
            NOT_BEFORE_LABEL = strings[10];
            TITLE = strings[11];
            VALIDITY_PERIOD_ERROR_MESSAGE = strings[12];
            BUNDLE_NAME = decode(toChars(""));
        }

        // A single-character string has its first character masked before decoding
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            int length;
            do {
                length = chars.length;
                // Arrays of length 0 or of 2 or more characters are returned unchanged. The loop
                // body runs exactly once: either it returns, or the length is 1 and the while test
                // fails.
                if (length >= 2 || length == 0) {
                    return chars;
                }
            } while (length == 0);
            // For example, a one-character input is XOR-ed with 0x40 here and then with 74 at
            // position 0 in decode.
            chars[0] ^= 0x40;
            return chars;
        }

        // Each character is XOR-ed with a key chosen by its position modulo 5
        private static String decode(char[] chars) {
            // An empty array returns early because the do-while would otherwise read chars[0].
            if (chars.length == 0) {
                return "";
            }
            int i = 0;
            do {
                int key;
                // The keys repeat every five characters, so position 8 gives 8 % 5 = 3 and is
                // XOR-ed with 93.
                switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 64;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            // Interning returns the canonical String instance for this content.
            return new String(chars).intern();
        }
    }
}
