/*
 * Configures the SunPKCS11 provider from the library path in the form and opens its PKCS11 key
 * store with the PIN, which also gives access to the keys. The library field starts with the path
 * the subclass passes in and can be edited or browsed.
 */
package com.tormenex.utilities.kse.dialogs.keypair;

import java.awt.GridBagLayout;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.ProviderException;
import java.security.Security;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Takes a key pair from the first token of a PKCS#11 library, opened with its PIN through the JDK's SunPKCS11.
 */
abstract class TokenImportDialog extends KeyPairSourceDialog {

	final JTextField libraryField = new JTextField(30);
	final JPasswordField pinField = new JPasswordField(20);

	TokenImportDialog(JFrame parent, String title, String library) {
		super(parent, title);
		libraryField.setText(library);
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, bundle.getString("library"), withBrowseButton(libraryField));
		addRow(form, 1, bundle.getString("pin"), pinField);
		layoutForm(form);
	}

	/**
	 * A library that is missing or has no token fails as the provider's unchecked ProviderException; it is
	 * handed on as a KeyStoreException, so that the dialog shows it like any other failure to open.
	 */
	@Override
	KeyStore openKeyStore() throws GeneralSecurityException, IOException {
		Provider provider;
		try {
			// The leading "--" tells configure that the rest is configuration text rather than a
			// file name; slotListIndex=0 picks the first slot in the library's list.
			provider = Security.getProvider("SunPKCS11")
					.configure("--name=token\nlibrary=" + libraryField.getText() + "\nslotListIndex=0\n");
		} catch (ProviderException e) {
			throw new KeyStoreException(e);
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS11", provider);
		// A token needs no stream; the PIN logs in to it.
		keyStore.load(null, pinField.getPassword());
		return keyStore;
	}

	@Override
	char[] keyPassword() {
		// Null, because keys on the token are unlocked by the PIN login rather than by a password
		// per entry.
		return null;
	}
}
