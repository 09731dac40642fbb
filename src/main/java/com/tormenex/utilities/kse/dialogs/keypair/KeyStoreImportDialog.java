package com.tormenex.utilities.kse.dialogs.keypair;

import java.io.File;
import java.security.KeyStore;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Imports a key pair from a key store file of a type the runtime recognises (JKS, JCEKS, PKCS#12). The key's
 * own password is asked apart; left empty, it is the store's.
 */
@SuppressWarnings("serial")
public class KeyStoreImportDialog extends ImportDialog {

	final JTextField fileField = new JTextField(25);
	final JPasswordField passwordField = new JPasswordField(15);
	final JPasswordField keyPasswordField = new JPasswordField(15);

	public KeyStoreImportDialog(JFrame parent) {
		super(parent, bundle.getString("KeyStoreImportDialog.title"));
		addRow(bundle.getString("ImportDialog.file"), fileField, browseButton(fileField));
		addRow(bundle.getString("ImportDialog.password"), passwordField, null);
		addRow(bundle.getString("KeyStoreImportDialog.keyPassword"), keyPasswordField, null);
		finish();
	}

	@Override
	KeyStore load() throws Exception {
		return KeyStore.getInstance(new File(fileField.getText()), passwordField.getPassword());
	}

	@Override
	char[] keyPassword() {
		char[] password = keyPasswordField.getPassword();
		return password.length == 0 ? passwordField.getPassword() : password;
	}
}
