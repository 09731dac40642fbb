/*
 * Lets a user enter or edit one URL and stores it as a DER-encoded Netscape CA Revocation URL
 * extension. One constructor starts with an empty field, and the other decodes given extension
 * bytes first and shows their URL; both build the same components. Accepting the dialog trims the
 * text, refuses an empty value with a warning, then encodes the text and closes. Cancelling by
 * button, Escape or window close leaves the result null. getEncodedValue exposes the result, and
 * every piece of UI text is looked up in a bundle whose name and keys the static block unmasks.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.IA5String;
import binor.asn1.x509.netscape.NetscapeCARevocationUrl;

import com.tormenex.ui.SwingUtil;
import com.tormenex.error.ErrorDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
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
 * Modal dialog used to modify a Netscape CA Revocation URL extension.
 */
public class CaRevocationUrlDialog extends BaseDialog {
    /**
     * Filled by the static block and read by the constructors, buildLayout and onOk.
     */
    private static ResourceBundle bundle;

    private JPanel inputPanel;
    private JLabel urlLabel;
    private JTextField urlField;

    private JPanel buttonPanel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * Null until a successful onOk; loadEncoded only fills the text field and never this field.
     */
    private byte[] encoded;

    /**
     * Entries act as bundle keys, layout constraints and the Escape action key, so the
     * constructors, buildLayout and onOk depend on their index order.
     */
    private static final String[] strings = new String[ 9 ];
    static {
        String [] theStrings = strings;
        theStrings[0] = unmaskString( unmaskChars("") );
        theStrings[1] = unmaskString( unmaskChars("") );
        theStrings[2] = unmaskString( unmaskChars("") );
        theStrings[3] = unmaskString( unmaskChars("") );
        theStrings[4] = unmaskString( unmaskChars("") );
        theStrings[5] = unmaskString( unmaskChars("") );
        theStrings[6] = unmaskString( unmaskChars("") );
        theStrings[7] = unmaskString( unmaskChars("") );
        theStrings[8] = unmaskString( unmaskChars("") );
        // Resolved at class load so that the setTitle calls in both constructors can read from it.
        bundle = ResourceBundle.getBundle( unmaskString( unmaskChars("") ) );

    }

    /**
     * Constructor.  Create a dialog used to create a new Netscape CA
     * Revocation URL extension.
     *
     * @param parent The parent dialog.
     */
    public CaRevocationUrlDialog( JDialog parent ) {
        // Application-modal: the application's other windows are blocked until close() runs.
        super( parent, Dialog.ModalityType.APPLICATION_MODAL );

        setTitle( bundle.getString( strings[0] ) );

        buildLayout();
    }

    /**
     * Constructor.  Create a dialog used to modify an existing
     * Netscape CA Revocation URL extension.
     *
     * @param parent  The parent dialog.
     * @param encoded The DER-encoded CA Revocation URL extension.
     *
     * @throws CodingException if the extension could not be decoded.
     */
    public CaRevocationUrlDialog( JDialog parent, byte[] encoded )
	throws CodingException
    {
        super( parent, Dialog.ModalityType.APPLICATION_MODAL );

        setTitle( bundle.getString( strings[0] ) );

        buildLayout();
        // Runs after buildLayout because it fills urlField; a decoding error leaves the
        // constructor as a CodingException.
        loadEncoded( encoded );
    }

    private void buildLayout() {
        //
        // Components
        //
        this.urlLabel = new JLabel( bundle.getString(strings[7]) );
        this.urlField = new JTextField( 40 );

        this.inputPanel = new JPanel( new BorderLayout( 5, 5 ) );
        // An empty margin, an etched frame, then inner padding around the label and field.
        inputPanel.setBorder(
            new CompoundBorder(
                new EmptyBorder( 5, 5, 5, 5 ),
                new CompoundBorder( new EtchedBorder(),
                                    new EmptyBorder( 5, 5, 5, 5 ) ) ) );
        this.inputPanel.add( this.urlLabel, strings[4] );
        // The same constraint later places inputPanel in the content pane.
        this.inputPanel.add( this.urlField, strings[6] );

        this.okButton = new JButton( bundle.getString(strings[3]) );
        this.okButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    CaRevocationUrlDialog.this.onOk();
                }
            } );
        this.cancelButton = new JButton( bundle.getString(strings[8]) );
        this.cancelButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent ev ) {
                    CaRevocationUrlDialog.this.onCancel();
                }
            } );

        // Escape works anywhere in the focused window, not only when the button has focus, and
        // reaches the same onCancel as a click.
        this.cancelButton.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put(
            KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ),
            strings[2] );
        this.cancelButton.getActionMap().put(
            strings[2],
            new AbstractAction() {
                public void actionPerformed( ActionEvent e ) {
                    CaRevocationUrlDialog.this.onCancel();
                }
            } );

        this.buttonPanel = SwingUtil.createButtonPanel(this.okButton, this.cancelButton, false);

        //
        // Arrangement
        //
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( this.inputPanel, strings[6] );
        getContentPane().add( this.buttonPanel, strings[5] );

        // The close button in the title bar also disposes the dialog through close().
        addWindowListener( new WindowAdapter() {
                public void windowClosing( WindowEvent evt ) {
                    close();
                }
            } );

        setResizable( false );
        // Makes Enter in the text field act like a click on OK.
        getRootPane().setDefaultButton( okButton );

        // Sizes the window to its components' preferred sizes, which then stay fixed because
        // resizing is off.
        pack();
    }

    /*
     * Load the encoded representation of this extension.
     */
    private void loadEncoded( byte[] encoded )
	throws CodingException
    {
	// Decodes the DER into an ASN.1 object, has the extension read it and shows the resulting
	// string; any CodingException goes to the caller.
	NetscapeCARevocationUrl extension = new NetscapeCARevocationUrl();
	extension.decode( ASN1Object.decodeDER( encoded ) );

	this.urlField.setText( extension.get().getValue() );
	// Scrolls the field back to its start so a long URL shows its beginning.
	this.urlField.setCaretPosition( 0 );
    }

    //
    // Button handlers
    //

    final void onOk() {
        // Trimming means a blank entry is rejected and stored URLs never keep surrounding spaces.
        String url = this.urlField.getText().trim();
        if( url.length() == 0 ) {
            JOptionPane.showMessageDialog(
		this,
		bundle.getString(strings[1]),
		getTitle(),
		JOptionPane.WARNING_MESSAGE );

            // Keeps the dialog open for correction instead of closing with no result.
            return;
        }

        NetscapeCARevocationUrl ext = new NetscapeCARevocationUrl();
        ext.set( new IA5String( url ) );

        try {
            // Assigned only on success, so after a failure the field keeps its earlier content.
            this.encoded = ext.encode().getDEREncoded();
        }
        catch( CodingException ex ) {
            // A modal error dialog over this one; after it is dismissed the URL dialog stays open.
            ErrorDialog cd = new ErrorDialog( this, Dialog.ModalityType.APPLICATION_MODAL, ex );
            cd.setLocationRelativeTo( this );
            cd.setVisible( true );

            return;
        }

        close();
    }

    /**
     * Retrieve the DER-encoded representation of this Netscape CA
     * Revocation URL extension.
     *
     * @return The DER-encoded extension.
     */
    @Override
    public byte[] getEncodedValue() {
        // Returns the stored array directly, or null when no OK completed.
        return this.encoded;
    }

    final void onCancel() {
        close();
    }

    final void close() {
        // Hiding first ends the caller's modal wait; dispose then releases the window.
        setVisible( false );
        dispose();
    }

    /**
     * Changes only a single-character input, by an XOR with 0x42; combined with unmaskString's XOR
     * with 0x47 at index 0, that char ends up XORed with 0x05.
     */
    private static char[] unmaskChars(String maskedString) {
        // A one-character string gets its character masked once more.
        char[] chars = maskedString.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }
    
    /**
     * XORs each char in place with a value chosen by index modulo 5, cycling 0x47, 0x22, 0x28,
     * 0x52, 0x42, so index 5 again uses 0x47.
     */
    private static String unmaskString(char[] unmaskedChars) {
        for (int i = 0; i < unmaskedChars.length; i++) {
            switch (i % 5) {
                case 0:
                    unmaskedChars[i] ^= 0x47;
                    break;
                case 1:
                    unmaskedChars[i] ^= 0x22;
                    break;
                case 2:
                    unmaskedChars[i] ^= 0x28;
                    break;
                case 3:
                    unmaskedChars[i] ^= 0x52;
                    break;
                default:
                    unmaskedChars[i] ^= 0x42;
            }
        }

        // Interning lets equal results share one String instance.
        return new String(unmaskedChars).intern();
    }
}
