package com.tormenex.utilities.kse.dialogs.keypair;

import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Imports a key pair from a PKCS#11 token: the runtime's SunPKCS11 provider loads the token's library, opens the
 * slot at the given index of the library's slot list and logs in with the PIN.
 */
@SuppressWarnings("serial")
public class SoftTokenImportDialog extends ImportDialog {

	final JTextField libraryField;
	final JSpinner slotField = new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
	final JPasswordField pinField = new JPasswordField(15);

	public SoftTokenImportDialog(JFrame parent) {
		this(parent, "SoftTokenImportDialog");
	}

	// The title and the default library are read under the given prefix.
	SoftTokenImportDialog(JFrame parent, String prefix) {
		super(parent, bundle.getString(prefix + ".title"));
		libraryField = new JTextField(bundle.getString(prefix + ".library"), 25);
		addRow(bundle.getString("SoftTokenImportDialog.libraryLabel"), libraryField, browseButton(libraryField));
		slotField.addChangeListener(event -> reset());
		addRow(bundle.getString("SoftTokenImportDialog.slot"), slotField, null);
		addRow(bundle.getString("SoftTokenImportDialog.pin"), pinField, null);
		finish();
	}

	@Override
	KeyStore load() throws Exception {
		String config = "--name = Import\nlibrary = \"" + libraryField.getText() + "\"\nslotListIndex = "
				+ slotField.getValue() + "\n";
		Provider provider = Security.getProvider("SunPKCS11").configure(config);
		KeyStore store = KeyStore.getInstance("PKCS11", provider);
		store.load(null, pinField.getPassword());
		return store;
	}

	// The login opens the token's keys.
	@Override
	char[] keyPassword() {
		return null;
	}
}
