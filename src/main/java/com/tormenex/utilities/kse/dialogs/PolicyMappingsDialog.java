/*
 * Shows an application-modal dialog where the user edits a set of policy mappings; on OK it stores
 * their DER encoding, which the caller reads through getEncodedValue. Both constructors build the
 * same layout, and the second one then decodes an existing DER value into the editor field, so
 * malformed input makes construction throw CodingException. OK rejects an empty mapping list with
 * a warning, and a failed encoding shows an error dialog while this dialog stays open. The encoded
 * field is assigned only by a successful OK, so Cancel, Escape or closing the window leave
 * getEncodedValue returning null. Labels, tooltips and layout keys come from a resource bundle,
 * looked up through constants in the nested strings class.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.x509.PolicyMappings;

import java.awt.BorderLayout;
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
import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.table.header.PolicyMappingsField;

/**
 * Modal dialog for creating a policy mappings extension.
 */
public class PolicyMappingsDialog extends BaseDialog {
    /**
     * Loaded once per class. The bundle name comes from the nested strings class, so that class's
     * static initializer runs before the lookup.
     */
    private static ResourceBundle messages =
        ResourceBundle.getBundle(strings.BUNDLE_NAME);

    private JPanel contentPanel;
    private JLabel mappingsLabel;
    private PolicyMappingsField policyField;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * DER bytes of the accepted mappings, returned by getEncodedValue. It stays null until onOk
     * encodes successfully.
     */
    private byte[] encoded;

    public PolicyMappingsDialog(JDialog parent) {
        super(parent, ModalityType.APPLICATION_MODAL);
        setTitle(PolicyMappingsDialog.messages.getString(strings.TITLE));
        layoutComponents();
    }

    /**
     * Components are built before decoding because loadMappings writes into policyField, which
     * layoutComponents creates. A CodingException from the input propagates out of the
     * constructor.
     */
    public PolicyMappingsDialog(JDialog parent, byte[] encoded) throws CodingException {
        super(parent, ModalityType.APPLICATION_MODAL);
        setTitle(PolicyMappingsDialog.messages.getString(strings.TITLE));
        layoutComponents();
        loadMappings(encoded);
    }

    /**
     * Puts the label at column 0 and the mappings field at column 1 of a single GridBag row. The
     * label is anchored to the north-east so it lines up with the top of a taller field.
     */
    private void layoutComponents() {
        this.mappingsLabel = new JLabel(PolicyMappingsDialog.messages.getString(strings.POLICY_MAPPINGS_LABEL));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.NORTHEAST;
        this.policyField = new PolicyMappingsField(PolicyMappingsDialog.messages.getString(strings.POLICY_FIELD_TOOLTIP));
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridx = 1;
        gbc2.gridy = 0;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        gbc2.insets = new Insets(5, 5, 5, 5);
        gbc2.anchor = GridBagConstraints.WEST;
        this.contentPanel = new JPanel(new GridBagLayout());
        // The inner compound border adds 5 pixels of padding inside the etched line, and wrapping
        // it again at the next step adds 5 pixels outside it.
        CompoundBorder cb = new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5));
        cb = new CompoundBorder(new EmptyBorder(5, 5, 5, 5), cb);
        this.contentPanel.setBorder(cb);
        this.contentPanel.add(this.mappingsLabel, gbc);
        this.contentPanel.add(this.policyField, gbc2);
        this.okButton = new JButton(PolicyMappingsDialog.messages.getString(strings.OK_BUTTON_TEXT));
        this.okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onOk();
                }
            });
        this.cancelButton = new JButton(PolicyMappingsDialog.messages.getString(strings.CANCEL_BUTTON_TEXT));
        this.cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    onCancel();
                }
            });
        // Escape anywhere in the focused window maps to CANCEL_KEY, and the action map below binds
        // that same key to onCancel. Both maps must use the same key for the shortcut to fire.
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
        // Pressing Enter activates OK unless the focused component consumes the key.
        getRootPane().setDefaultButton(this.okButton);
        // Sizing happens only after every component is added; together with setResizable(false),
        // this fixes the dialog at its preferred size.
        pack();
    }

    /**
     * Decodes in two steps: the raw bytes become a generic ASN.1 object, which then fills a
     * PolicyMappings. A CodingException from either step reaches the caller.
     */
    private void loadMappings(byte[] encoded) throws CodingException {
        PolicyMappings mappings = new PolicyMappings();
        mappings.decode(ASN1Object.decodeDER(encoded));
        this.policyField.setMappings(mappings);
    }

    /**
     * Validates, encodes and closes. Each early return leaves the dialog open and encoded
     * unchanged, so the user can correct the input and press OK again.
     */
    final void onOk() {
        PolicyMappings mappings = this.policyField.getMappings();
        // A list of size 0 is refused with a warning, so an extension with no mappings is never
        // encoded.
        if (mappings.getPolicyMappingList().size() == 0) {
            JOptionPane.showMessageDialog(this,
                            PolicyMappingsDialog.messages.getString(strings.POLICY_MAPPINGS_ERROR_MESSAGE),
                            getTitle(),
                            JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            this.encoded = mappings.encode().getDEREncoded();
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
     * receives which entry.
     */
    private static class strings {
        public static final String TITLE;
        public static final String CANCEL_KEY;
        public static final String POLICY_FIELD_TOOLTIP;
        public static final String CONTENT_PANEL;
        public static final String CANCEL_BUTTON_TEXT;
        public static final String BUTTON_PANEL;
        public static final String POLICY_MAPPINGS_LABEL;
        public static final String OK_BUTTON_TEXT;
        public static final String POLICY_MAPPINGS_ERROR_MESSAGE;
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
                decode(toChars(""))
            };
            TITLE = strings[0];
            CANCEL_KEY = strings[1];
            POLICY_FIELD_TOOLTIP = strings[2];
            CONTENT_PANEL = strings[3];
            CANCEL_BUTTON_TEXT = strings[4];
            BUTTON_PANEL = strings[5];
            POLICY_MAPPINGS_LABEL = strings[6];
            OK_BUTTON_TEXT = strings[7];
            POLICY_MAPPINGS_ERROR_MESSAGE = strings[8];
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
            // For example, a one-character input is XOR-ed with 0x48 here and then with 29 at
            // position 0 in decode.
            chars[0] ^= 0x48;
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
                // The keys repeat every five characters, so position 7 gives 7 % 5 = 2 and is
                // XOR-ed with 42.
                switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 72;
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
