/*
 * Panel of a hex text field and a button. The button opens KeySelectionDialog for the public key
 * and writes the chosen bytes back into the field. setValue and getValue convert between the
 * field's hex text and bytes.
 */
package com.tormenex.ui.dialog;

import com.tormenex.crypto.CryptoException;
import com.tormenex.dialog.KeySelectionDialog;
import com.tormenex.error.ErrorDialog;

import java.awt.FlowLayout;
import java.security.PublicKey;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bouncycastle.util.encoders.DecoderException;
import org.bouncycastle.util.encoders.Hex;

/**
 * Field for the bytes of a key identifier, entered in hex or made from the
 * public key.
 */
public class KeyIdentifierField extends JPanel {

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.dialog.resources");

	private JTextField hexField = new JTextField(40);

	public KeyIdentifierField(String title, PublicKey publicKey) {
		hexField.setToolTipText(title);
		JButton generateButton = new JButton(resources.getString("keyid.generate"));
		generateButton.setToolTipText(resources.getString("keyid.generate.tooltip"));
		// Without a public key there is nothing to derive from, so the button is disabled.
		generateButton.setEnabled(publicKey != null);
		generateButton.addActionListener(e -> generate(title, publicKey));

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(hexField);
		add(generateButton);
	}

	public void setValue(byte[] value) {
		// Null clears the field; bytes show as upper-case hex with no separators.
		hexField.setText(value == null ? "" : Hex.toHexString(value).toUpperCase());
		hexField.setCaretPosition(0);
	}

	/**
	 * @return the entered bytes, or null if none or no even number of hex digits was entered
	 */
	public byte[] getValue() {
		// Spaces and colons are dropped first, so 0A:1B 2C reads as 0A1B2C, three bytes. ABC, odd
		// in length, gives null, and so does any non-hex digit, through DecoderException.
		String hex = hexField.getText().replaceAll("[\\s:]", "");
		if (hex.length() == 0 || hex.length() % 2 != 0)
			return null;
		try {
			return Hex.decode(hex);
		} catch (DecoderException e) {
			return null;
		}
	}

	/**
	 * Lets the user choose one of the identifiers made from the public key.
	 */
	private void generate(String title, PublicKey publicKey) {
		JDialog owner = (JDialog) SwingUtilities.getWindowAncestor(this);
		try {
			// The current bytes, or null, are handed to the selection dialog. Only a non-null
			// result replaces the text, and a CryptoException is shown in an error dialog.
			KeySelectionDialog dialog = new KeySelectionDialog(owner, title, publicKey, getValue());
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
			if (dialog.getResult() != null)
				setValue(dialog.getResult());
		} catch (CryptoException e) {
			ErrorDialog.showError(owner, e);
		}
	}
}
