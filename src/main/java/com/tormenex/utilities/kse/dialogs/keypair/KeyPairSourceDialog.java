/*
 * Runs the shared flow of the key pair import dialogs: accept opens the store the subclass builds,
 * picks a private key entry, checks that the key can be exported, and keeps the key and its
 * certificate chain. Subclasses supply openKeyStore and keyPassword and lay out their own form,
 * using withBrowseButton for file fields. Any security or I/O failure is shown in an error dialog
 * and leaves the results unset.
 */
package com.tormenex.utilities.kse.dialogs.keypair;

import com.tormenex.error.ErrorDialog;
import com.tormenex.ui.dialog.FormDialog;
import com.tormenex.utilities.table.FileChooserFactory;

import java.awt.BorderLayout;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base of the dialogs that take a key pair, its private key and certificate chain, from a key store or token.
 * Both are null when the dialog is cancelled.
 */
abstract class KeyPairSourceDialog extends FormDialog {

	static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.kse.dialogs.keypair.resources");

	private PrivateKey privateKey;
	private Certificate[] certificates;

	KeyPairSourceDialog(JFrame parent, String title) {
		super(parent, title);
	}

	/**
	 * Opens the key store or token that the form names.
	 */
	abstract KeyStore openKeyStore() throws GeneralSecurityException, IOException;

	/**
	 * The password of the key entry.
	 */
	abstract char[] keyPassword();

	@Override
	protected boolean accept() {
		try {
			KeyStore keyStore = openKeyStore();
			// Null when the store has no key pair or the choice was cancelled.
			String alias = chooseAlias(keyStore);
			if (alias == null) {
				return false;
			}
			// The cast holds, since chooseAlias only returns aliases of private key entries.
			PrivateKey key = (PrivateKey) keyStore.getKey(alias, keyPassword());
			// A key with no encoding cannot be taken out of its store, so it is refused through a
			// KeyStoreException and reported like any other error.
			if (key.getEncoded() == null) {
				throw new KeyStoreException(bundle.getString("keyStaysOnToken"));
			}
			// Assigned only after every check passes, so a cancel or failure leaves both results
			// null.
			privateKey = key;
			certificates = keyStore.getCertificateChain(alias);
			return true;
		} catch (GeneralSecurityException | IOException e) {
			ErrorDialog.showError(this, e);
			return false;
		}
	}

	/**
	 * The key pair entry to take: the only one, or the one the user picks; null when there is none.
	 */
	private String chooseAlias(KeyStore keyStore) throws GeneralSecurityException {
		List<String> aliases = new ArrayList<String>();
		for (String alias : Collections.list(keyStore.aliases())) {
			// Only private key entries count; trusted certificates and secret keys are skipped.
			if (keyStore.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class)) {
				aliases.add(alias);
			}
		}
		if (aliases.isEmpty()) {
			warn(bundle.getString("noKeyPair"));
			return null;
		}
		// A single key pair is taken without asking.
		if (aliases.size() == 1) {
			return aliases.get(0);
		}
		// The first alias is preselected; cancelling returns null, which accept treats as no
		// choice.
		return (String) JOptionPane.showInputDialog(this, bundle.getString("chooseKeyPair"), getTitle(),
				JOptionPane.QUESTION_MESSAGE, null, aliases.toArray(), aliases.get(0));
	}

	/**
	 * The field with a button that browses for a file.
	 */
	JComponent withBrowseButton(final JTextField field) {
		JButton browseButton = new JButton(bundle.getString("browse"));
		browseButton.addActionListener(e -> {
			JFileChooser chooser = FileChooserFactory.createFileChooser();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// Only an approved choice changes the field; cancelling keeps its text.
				field.setText(chooser.getSelectedFile().getPath());
			}
		});
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		panel.add(field, BorderLayout.CENTER);
		panel.add(browseButton, BorderLayout.EAST);
		return panel;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public Certificate[] getCertificates() {
		return certificates;
	}
}
