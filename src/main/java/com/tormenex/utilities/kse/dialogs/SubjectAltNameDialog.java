/*
 * Modal Swing dialog that lets the user edit an X.509 subject alternative name as a list of
 * general names and hands it back as DER bytes. Both constructors build the UI with
 * initComponents, and the second then decodes the supplied bytes into the editor, so the editor
 * must exist before loadValue runs. OK checks that the list is not empty, encodes it into the
 * encoded field and closes. Cancel, Escape and the window close button only close, so encoded
 * stays null. The caller reads the result through getEncodedValue once the dialog is gone.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.x509.GeneralNames;
import binor.asn1.x509.SubjectAltName;

import java.awt.BorderLayout;
import java.awt.Dialog;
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

import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.altname.GeneralNamesPanel;
import com.tormenex.error.ErrorDialog;

/**
 * Dialog for editing the subject alt name
 */
public class SubjectAltNameDialog extends BaseDialog
{
    /**
     * Shared by every instance and loaded once in the static block; all visible text and the title
     * are looked up here by key.
     */
    private static ResourceBundle bundle;
    
    private JPanel contentPanel;
    private JLabel messageLabel;
    private GeneralNamesPanel editor;
    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Null until onOk encodes successfully; no other path assigns it, so null tells the caller the
     * user backed out.
     */
    private byte[] encoded;

    /**
     * Entries are used by position below as bundle keys, an action-map key and BorderLayout
     * constraints, so changing their order changes which lookup gets which value.
     */
    private static final String[] strings;

    static
    {
        // Each entry passes through keyChars and then unmask before use; the array order fixes the
        // index every later lookup refers to.
        strings = new String[] {
            unmask(keyChars("")),
            unmask(keyChars("")),
            unmask(keyChars("")),
            unmask(keyChars("")),
            unmask(keyChars("")),
            unmask(keyChars("")),
            unmask(keyChars("")),
            unmask(keyChars("")),
            unmask(keyChars(""))
        };
        // ResourceBundle.getBundle throws MissingResourceException when the base name cannot be
        // resolved, and inside a static initializer that surfaces as an
        // ExceptionInInitializerError on first use of the class.
        bundle = ResourceBundle.getBundle(unmask(keyChars("")));
    }

    /**
     * Constructor to create new value
     * 
     * @param parent
     *            parent dialog
     */
    public SubjectAltNameDialog(JDialog parent)
    {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        setTitle(bundle.getString(strings[0]));
        initComponents();
    }

    /**
     * Contructor used to load existing values
     * 
     * @param parent
     *            parent dialog
     * @param initialValue
     *            the DER encoded x.509 subject alt name value
     * @throws CodingException
     *             if error decoding value
     */
    public SubjectAltNameDialog(JDialog parent, byte[] initialValue) throws CodingException
    {
        // Application modality makes setVisible(true) block the caller until close hides the
        // dialog.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        setTitle(bundle.getString(strings[0]));
        initComponents();
        // Must follow initComponents because it writes into editor; a CodingException here escapes
        // the constructor, so no dialog is returned.
        loadValue(initialValue);
    }

    private void initComponents()
    {
        messageLabel = new JLabel(bundle.getString(strings[5]));
        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 1;
        labelConstraints.gridwidth = 1;
        labelConstraints.gridheight = 1;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        // NORTHEAST keeps the label at the top right of its cell, beside the top of the taller
        // editor.
        labelConstraints.anchor = GridBagConstraints.NORTHEAST;

        editor = new GeneralNamesPanel(bundle.getString(strings[3]));
        // The dialog is not resizable and pack works from preferred sizes, so this fixes the
        // editor area at 400 by 150.
        editor.setPreferredSize(new Dimension(400, 150));
        GridBagConstraints editorConstraints = new GridBagConstraints();
        editorConstraints.gridx = 1;
        editorConstraints.gridy = 1;
        editorConstraints.gridwidth = 1;
        editorConstraints.gridheight = 1;
        editorConstraints.insets = new Insets(5, 5, 5, 5);
        editorConstraints.anchor = GridBagConstraints.WEST;

        contentPanel = new JPanel(new GridBagLayout());
        contentPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new EtchedBorder()));
        contentPanel.add(messageLabel, labelConstraints);
        contentPanel.add(editor, editorConstraints);

        okButton = new JButton(bundle.getString(strings[6]));
        okButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                onOk();
            }
        });

        cancelButton = new JButton(bundle.getString(strings[4]));
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                onCancel();
            }

        });
        // WHEN_IN_FOCUSED_WINDOW lets Escape fire whichever component has focus; the input-map
        // value and the action-map key must be the same string for the binding to resolve.
        cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), strings[2]);
        cancelButton.getActionMap().put(strings[2], new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                onCancel();
            }
        });

        buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, strings[8]);
        getContentPane().add(buttonPanel, strings[7]);
        // Closing from the title bar takes the same path as Cancel, so encoded is left untouched.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e)
            {
                close();
            }

        });

        setResizable(false);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    private void loadValue(byte[] initialValue) throws CodingException
    {
        SubjectAltName value = new SubjectAltName();
        // decodeDER parses the raw bytes into an ASN.1 object, which SubjectAltName then reads;
        // either step may throw CodingException.
        value.decode(ASN1Object.decodeDER(initialValue));
        GeneralNames names = value.get();
        // When no names are present the editor keeps the state it was built with.
        if (names != null)
        {
            editor.setNames(names);
        }
    }

    void onOk()
    {
        GeneralNames names = editor.getNames();
        // An empty list is refused with a warning and the dialog stays open with encoded
        // unchanged.
        if (names.getGeneralNames().length == 0)
        {
            JOptionPane.showMessageDialog(this, bundle.getString(strings[1]), getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }

        SubjectAltName value = new SubjectAltName();
        value.set(names);
        try
        {
            // On failure the error is shown and the method returns without closing, so the user
            // can correct the names and try again.
            encoded = value.encode().getDEREncoded();
        }
        catch (CodingException e)
        {
            ErrorDialog dialog = new ErrorDialog(this, Dialog.ModalityType.APPLICATION_MODAL, e);
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            return;
        }

        // Reached only after a successful encode, so a closed dialog with non-null encoded always
        // holds valid output.
        close();
    }

    /**
     * Get the DER encoded bytes of the new x.509 subject alt name value
     * 
     * @return the der encoded bytes or null if the user cancelled the dialog.
     */
    @Override
    public byte[] getEncodedValue()
    {
        // Returns the field itself rather than a copy.
        return encoded;
    }

    void onCancel()
    {
        close();
    }

    void close()
    {
        // Hiding ends the modal wait in the caller; dispose then releases the window's native
        // resources.
        setVisible(false);
        dispose();
    }

    /*
     * Prepares a masked string for unmasking: single-character values get their
     * character flipped here.
     */
    private static char[] keyChars(String text)
    {
        // Arrays of length 0 or 2 and more come back unchanged; only a one-character array is
        // altered, by XOR with 2. For example, a single 97 becomes 99, and unmask then XORs index
        // 0 with 121.
        char[] chars = text.toCharArray();
        int length;
        do
        {
            length = chars.length;
            // The loop body runs once: lengths 0 and 2+ return here, and length 1 leaves the loop
            // because its condition fails.
            if (length >= 2 || length == 0)
            {
                return chars;
            }
        }
        while (length == 0);
        chars[0] ^= 2;
        return chars;
    }

    /*
     * Restores a masked string by XOR-ing each character with a repeating key.
     */
    private static String unmask(char[] chars)
    {
        // Needed because the do-while would otherwise read chars[0] of an empty array.
        if (chars.length == 0)
        {
            return "";
        }
        int index = 0;
        do
        {
            int key;
            // Keys repeat every five positions; for example, index 7 gives 7 % 5 = 2, so key 124.
            switch (index % 5)
            {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 2;
                    break;
            }
            // Changes the caller's array in place; applying the same key again would give back the
            // input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        // Interning returns the canonical String instance for this text.
        return new String(chars).intern();
    }
}
