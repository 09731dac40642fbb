/*
 * Shows a modal dialog for editing the Issuer Alternative Name certificate extension, a list of
 * general names held in a GeneralNamesPanel. The second constructor decodes existing DER bytes and
 * loads their names into that panel. OK runs save, which refuses an empty list, wraps the names in
 * IssuerAltName, stores the DER encoding and closes. Cancel, Escape and the window close button
 * only close, and a caller reads getEncodedValue after the modal call returns.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.x509.GeneralNames;
import binor.asn1.x509.IssuerAltName;

import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.altname.GeneralNamesPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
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

/**
 * This is a GUI dialog for creating and updating an Issuer Alternative Name
 * (IAN) v3 extension.
 *
 */
public class IssuerAltNameDialog extends BaseDialog {

    /**
     * Loaded once in the static initializer before any instance exists; every visible text comes
     * from it.
     */
    private static ResourceBundle bundle;
    private JPanel contentPanel;
    private JLabel messageLabel;
    private GeneralNamesPanel namesEditor;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Assigned only when save encodes successfully; a dialog closed by any other path before that
     * still holds null.
     */
    private byte[] encodedValue;

    /**
     * Read by index: 0 title, 4 label, 8 editor title, 6 and 2 button texts, 1 empty-list warning,
     * 3 and 5 layout positions, 7 the Escape action name.
     */
    private static final String[] keys;

    public IssuerAltNameDialog(JDialog owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setTitle(bundle.getString(keys[0]));
        initComponents();
    }

    /**
     * Components must exist before populate fills namesEditor; bytes that fail to decode raise
     * CodingException out of the constructor.
     */
    public IssuerAltNameDialog(JDialog owner, byte[] encodedValue) throws CodingException {
        super(owner, ModalityType.APPLICATION_MODAL);
        setTitle(bundle.getString(keys[0]));
        initComponents();

        populate(encodedValue);
    }

    private void initComponents() {

        messageLabel = new JLabel(bundle.getString(keys[4]));

        GridBagConstraints messageGbc = new GridBagConstraints();
        messageGbc.gridx = 0;
        messageGbc.gridy = 1;
        messageGbc.gridwidth = 1;
        messageGbc.gridheight = 1;
        messageGbc.insets = new Insets(5, 5, 5, 5);
        // Label and editor share row 1, label in column 0 and editor in column 1; NORTHEAST keeps
        // the label beside the editor's top edge.
        messageGbc.anchor = GridBagConstraints.NORTHEAST;

        namesEditor = new GeneralNamesPanel(bundle.getString(keys[8]));
        // With resizing off and pack using preferred sizes, this 400 by 150 fixes the editor's
        // on-screen size.
        namesEditor.setPreferredSize(new Dimension(400, 150));
        GridBagConstraints namesGbc = new GridBagConstraints();
        namesGbc.gridx = 1;
        namesGbc.gridy = 1;
        namesGbc.gridwidth = 1;
        namesGbc.gridheight = 1;
        namesGbc.insets = new Insets(5, 5, 5, 5);
        namesGbc.anchor = GridBagConstraints.WEST;

        contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
                new EtchedBorder()));
        contentPanel.add(messageLabel, messageGbc);
        contentPanel.add(namesEditor, namesGbc);

        okButton = new JButton(bundle.getString(keys[6]));
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                save();
            }
        });

        cancelButton = new JButton(bundle.getString(keys[2]));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        // to handle ESC key
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), keys[7]);
        // keys[7] joins the window-wide Escape binding to this action, so Escape cancels from any
        // focused component.
        cancelButton.getActionMap().put(keys[7], new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });

        buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

        getContentPane().setLayout(new BorderLayout());
        // keys[5] and keys[3] are BorderLayout constraints, so they must resolve to position names
        // that BorderLayout accepts.
        getContentPane().add(contentPanel, keys[5]);
        getContentPane().add(buttonPanel, keys[3]);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                close();
            }
        });

        setResizable(false);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * DER bytes become an ASN.1 object, then IssuerAltName and its GeneralNames; when the result
     * is null the editor keeps its empty initial state.
     */
    private void populate(byte[] enc) throws CodingException {
        IssuerAltName iss = new IssuerAltName();
        iss.decode(ASN1Object.decodeDER(enc));
        GeneralNames names = iss.get();
        if (names != null) {
            namesEditor.setNames(names);
        }
    }

    final void save() {
        GeneralNames gn = namesEditor.getNames();

        // A zero-length list gets a warning and the dialog stays open, since the extension needs
        // at least one name.
        if (gn.getGeneralNames().length == 0) {
            JOptionPane.showMessageDialog(this,
                    bundle.getString(keys[1]),
                    getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        IssuerAltName iss = new IssuerAltName();
        iss.set(gn);
        try {
            encodedValue = iss.encode().getDEREncoded();
        } catch (CodingException ce) {
            ErrorDialog ed = new ErrorDialog(this, ModalityType.APPLICATION_MODAL, ce);
            ed.setLocationRelativeTo(this);
            ed.setVisible(true);
            return;
        }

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
     * Hides, then disposes the window; save, cancel, Escape and the close button all end here.
     */
    final void close() {
        setVisible(false);
        dispose();
    }

    // Resource keys and the bundle name are stored encoded.
    static {
        // Evaluated once at class load; each entry's position must match the indexes read in
        // initComponents and save.
        keys = new String[]{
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
     * Only a one-character input is altered, by XOR with 36; empty or longer input comes back as
     * the same array. The loop body runs once, because a zero length returns inside it.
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
        ca[0] = ((char) (ca[0] ^ 36));
        return ca;
    }

    /**
     * Each char is XORed in place with a value cycling every five positions; index 9 gives 9 % 5 =
     * 4, the default branch, so XOR 36. The interned result shares one instance among equal
     * strings.
     */
    static private String decode(char ca[]) {
        for (int i = 0; i < ca.length; i++) {
            int j;
            switch (i % 5) {
                case 0:
                    j = 97;
                    break;

                case 1:
                    j = 34;
                    break;

                case 2:
                    j = 60;
                    break;

                case 3:
                    j = 118;
                    break;

                default:
                    j = 36;
                    break;
            }
            ca[i] = (char) (ca[i] ^ j);
        }
        return new String(ca).intern();
    }

}
