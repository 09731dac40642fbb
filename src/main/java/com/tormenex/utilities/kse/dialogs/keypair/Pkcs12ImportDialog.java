package com.tormenex.utilities.kse.dialogs.keypair;

import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Imports a key pair from a PKCS#12 file, whose password also protects its keys.
 */
@SuppressWarnings("serial")
public class Pkcs12ImportDialog extends ImportDialog {

	final JTextField fileField = new JTextField(25);
	final JPasswordField passwordField = new JPasswordField(15);

	public Pkcs12ImportDialog(JFrame parent) {
		super(parent, bundle.getString("Pkcs12ImportDialog.title"));
		addRow(bundle.getString("ImportDialog.file"), fileField, browseButton(fileField));
		addRow(bundle.getString("ImportDialog.password"), passwordField, null);
		finish();
	}

	@Override
	KeyStore load() throws Exception {
		KeyStore store = KeyStoreUtil.getInstance(KeyStoreType.PKCS12);
		try (InputStream in = new FileInputStream(fileField.getText())) {
			store.load(in, passwordField.getPassword());
		}
		return store;
	}

	@Override
	char[] keyPassword() {
		return passwordField.getPassword();
	}
}
