/*
 * Loads a PKCS#12 store from the chosen file with one password, which is also handed back as the
 * key entry's password.
 */
package com.tormenex.utilities.kse.dialogs.keypair;

import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;

import java.awt.GridBagLayout;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Takes a key pair from a PKCS#12 file protected by one password.
 */
public class Pkcs12ImportDialog extends KeyPairSourceDialog {

	final JTextField fileField = new JTextField(30);
	final JPasswordField passwordField = new JPasswordField(20);

	public Pkcs12ImportDialog(JFrame parent) {
		super(parent, bundle.getString("Pkcs12ImportDialog.title"));
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, bundle.getString("file"), withBrowseButton(fileField));
		addRow(form, 1, bundle.getString("password"), passwordField);
		layoutForm(form);
	}

	@Override
	KeyStore openKeyStore() throws GeneralSecurityException, IOException {
		// The type is fixed to PKCS12 rather than detected, so a file in any other format fails in
		// load.
		KeyStore keyStore = KeyStoreUtil.getInstance(KeyStoreType.PKCS12);
		// The stream is closed after loading whether or not load succeeds.
		try (InputStream in = new FileInputStream(fileField.getText())) {
			keyStore.load(in, passwordField.getPassword());
		}
		return keyStore;
	}

	@Override
	char[] keyPassword() {
		// The form has no separate key password, so entries are read with the store password.
		return passwordField.getPassword();
	}
}
