package com.tormenex.utilities.kse.dialogs;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.OCTET_STRING;
import binor.asn1.x509.KeyIdentifier;
import binor.asn1.x509.SubjectKeyIdentifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.PublicKey;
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
import com.tormenex.ui.dialog.KeyIdentifierField;
import com.tormenex.error.ErrorDialog;

/**
 * A dialog to prompt for the subject key identifier (SKI) fields, and to display
 * (onscreen) an existing SKI.
 */
public class KeyIdentifierDialog extends BaseDialog {

	/**
	 * The localization bundle
	 */
	private static ResourceBundle bundle;
	
	/**
	 * The main panel
	 */
	private JPanel mainPanel;
	
	/**
	 * A label that informs the user about the panel
	 */
	private JLabel messageLabel;
	
	/**
	 * The panel that shows the subject key identifier
	 */
	private KeyIdentifierField keyIdentifierField;
	
	/**
	 * The button panel
	 */
	private JPanel buttonPanel;
	
	/**
	 * The "OK" button
	 */
	private JButton okButton;
	
	/**
	 * The "Cancel" button
	 */
	private JButton cancelButton;
	
	/**
	 * The array of encoded bytes if the user clicked "OK" button, null otherwise
	 */
	private byte[] encodedIdentifier;
	
	/**
	 * The public key
	 */
	private PublicKey publicKey;

	// Decoded string constants
	private static final String[] stringTable;
	static {
		String[] strings = new String[10];
		strings[0] = decryptToString (decryptToChars (""));
		strings[1] = decryptToString (decryptToChars (""));
		strings[2] = decryptToString (decryptToChars (""));
		strings[3] = decryptToString (decryptToChars (""));
		strings[4] = decryptToString (decryptToChars (""));
		strings[5] = decryptToString (decryptToChars (""));
		strings[6] = decryptToString (decryptToChars (""));
		strings[7] = decryptToString (decryptToChars (""));
		strings[8] = decryptToString (decryptToChars (""));
		strings[9] = decryptToString (decryptToChars (""));
		stringTable = strings;
                        
		bundle = ResourceBundle.getBundle (
			decryptToString (decryptToChars ("")));
	}

	/**
	 * Constructs this object with reference to the parent, and the public
	 * key. The constructor initializes user interface components only.
	 * @param parent The parent
	 * @param issuerPublicKey The public key
	 */
	public KeyIdentifierDialog (JDialog parent, PublicKey issuerPublicKey) {
		super (parent, Dialog.ModalityType.APPLICATION_MODAL);
		
		setTitle (bundle.getString (stringTable[0]));
		
		this.publicKey = issuerPublicKey;
		initComponents ();
	}

	/**
	 * Constructs this object with reference to the parent, and the public
	 * key. The constructor initializes the onscreen fields of this object with
	 * the input encoded subject key identifier.
	 * @param parent The parent
	 * @param key The encoded subject key identifier
	 * @param issuerPublicKey The public key
	 * @throws CodingException The key parameter is not an encoded subject key
	 * identifier
	 */
	public KeyIdentifierDialog (JDialog parent, byte[] key, PublicKey issuerPublicKey) throws CodingException {
		super (parent, Dialog.ModalityType.APPLICATION_MODAL);
		
		setTitle (bundle.getString (stringTable[0]));
		
		this.publicKey = issuerPublicKey;
		initComponents ();
		loadIdentifier (key);
	}
	
	private void initComponents () {
		messageLabel = new JLabel (bundle.getString (stringTable[2]));
		keyIdentifierField = new KeyIdentifierField (bundle.getString (stringTable[4]), publicKey);
		
		mainPanel = new JPanel (new BorderLayout (5, 5));
		mainPanel.setBorder (new CompoundBorder (
			new EmptyBorder (5, 5, 5, 5),
			new CompoundBorder (
				new EtchedBorder (), new EmptyBorder (5, 5, 5, 5)
			)
		));
		
		mainPanel.add (messageLabel, stringTable[3]);
		mainPanel.add (keyIdentifierField, stringTable[7]);
		
		okButton = new JButton (bundle.getString (stringTable[6]));
		okButton.addActionListener (new ActionListener () {

			public void actionPerformed (ActionEvent e) {
				acceptKey ();
			}
		});
		
		cancelButton = new JButton (bundle.getString (stringTable[9]));
		cancelButton.addActionListener (new ActionListener () {

			public void actionPerformed (ActionEvent e) {
				onCancel ();
			}
		});
		cancelButton.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put (
			KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0), stringTable[5]);
		cancelButton.getActionMap ().put (stringTable[5], new AbstractAction () {

			public void actionPerformed (ActionEvent e) {
				onCancel ();
			}
		});
		
		buttonPanel = SwingUtil.createButtonPanel (okButton, cancelButton, false);
		
		getContentPane ().setLayout (new BorderLayout ());
		getContentPane ().add (mainPanel, stringTable[7]);
		getContentPane ().add (buttonPanel, stringTable[8]);
		
		addWindowListener (new WindowAdapter () {

			public void windowClosing (WindowEvent e) {
				close ();
			}
		});
		setResizable (false);
		getRootPane ().setDefaultButton (okButton);
		pack ();
	}
	
	private void loadIdentifier (byte[] key) throws CodingException {
		SubjectKeyIdentifier ski = new SubjectKeyIdentifier ();
		ski.decode (ASN1Object.decodeDER (key));
		keyIdentifierField.setValue (ski.get ().get ().getValue ());
	}
	
	// event handler for ok button
	final void acceptKey () {
		byte[] bytes = keyIdentifierField.getValue ();
		if (bytes == null) {
			JOptionPane.showMessageDialog (this, bundle.getString (stringTable[1]),
				getTitle (), JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		SubjectKeyIdentifier ski = new SubjectKeyIdentifier ();
		ski.set (new KeyIdentifier (new OCTET_STRING (bytes)));

		try {
			encodedIdentifier = ski.encode ().getDEREncoded ();			
		} catch (CodingException ce) {
			ErrorDialog errDlg = new ErrorDialog (
				this, Dialog.ModalityType.APPLICATION_MODAL, ce);
			errDlg.setLocationRelativeTo (this);
			errDlg.setVisible (true);
			return;
		}
		close ();
	}
	
	/**
	 * Returns the subject key identifier
	 * @return The subject key identifier
	 */
	@Override
	public byte[] getEncodedValue () {
		return encodedIdentifier;
	}
	
	// Called when the user clicks cancel button or if the user hits the
	// escape key
	final void onCancel () {
		close ();
	}
	
	final void close () {
		setVisible (false);
		dispose ();
	}

	// First decoding step: a single-character string has its character XORed
	private static final char[] decryptToChars (String s) {
		char[] chars = s.toCharArray ();

		if (chars.length == 1) {
			chars[0] ^= 123;
		}

		return chars;
	}

	// Second decoding step: XOR each character with a five-value cycling key
	private static String decryptToString (char[] chars) {
		for (int r = chars.length, i = 0; r-- > 0; i++) {
			char enc;
			switch (i % 5) {
				case 0: enc = 110; break;
				case 1: enc = 62; break;
				case 2: enc = 5; break;
				case 3: enc = 64; break;
				default: enc = 123;
			}

			chars[i] ^= enc;
		}

		return new String (chars).intern ();
	}
}
