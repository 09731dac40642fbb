/*
 * Asks for a key store file, its password and an optional key password, and opens the file with
 * KeyStore.getInstance(File, char[]), which detects the store type itself.
 */
package com.tormenex.utilities.kse.dialogs.keypair;

import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Takes a key pair from a key store file (JKS, JCEKS or PKCS#12); the key password defaults to the store's.
 */
public class KeyStoreImportDialog extends KeyPairSourceDialog {

	final JTextField fileField = new JTextField(30);
	final JPasswordField passwordField = new JPasswordField(20);
	final JPasswordField keyPasswordField = new JPasswordField(20);

	public KeyStoreImportDialog(JFrame parent) {
		super(parent, bundle.getString("KeyStoreImportDialog.title"));
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, bundle.getString("file"), withBrowseButton(fileField));
		addRow(form, 1, bundle.getString("password"), passwordField);
		addRow(form, 2, bundle.getString("keyPassword"), keyPasswordField);
		layoutForm(form);
	}

	@Override
	KeyStore openKeyStore() throws GeneralSecurityException, IOException {
		// The path is used as typed; the store password is used to load the file.
		return KeyStore.getInstance(new File(fileField.getText()), passwordField.getPassword());
	}

	@Override
	char[] keyPassword() {
		char[] keyPassword = keyPasswordField.getPassword();
		// An empty key password field falls back to the store password.
		return keyPassword.length > 0 ? keyPassword : passwordField.getPassword();
	}
}
