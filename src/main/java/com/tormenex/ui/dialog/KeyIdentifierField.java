package com.tormenex.ui.dialog;

import java.awt.FlowLayout;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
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
		generateButton.setEnabled(publicKey != null);
		generateButton.addActionListener(e -> setValue(generate(publicKey)));

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(hexField);
		add(generateButton);
	}

	public void setValue(byte[] value) {
		hexField.setText(value == null ? "" : Hex.toHexString(value).toUpperCase());
		hexField.setCaretPosition(0);
	}

	/**
	 * @return the entered bytes, or null if none or no even number of hex digits was entered
	 */
	public byte[] getValue() {
		String hex = hexField.getText().replaceAll("[\\s:]", "");
		if (hex.length() == 0 || hex.length() % 2 != 0)
			return null;
		try {
			return Hex.decode(hex);
		} catch (DecoderException e) {
			return null;
		}
	}

	/** The SHA-1 hash of the key's subjectPublicKey bits (RFC 5280, 4.2.1.2, method 1). */
	static byte[] generate(PublicKey publicKey) {
		byte[] keyBits = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()).getPublicKeyData().getBytes();
		try {
			return MessageDigest.getInstance("SHA-1").digest(keyBits);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
