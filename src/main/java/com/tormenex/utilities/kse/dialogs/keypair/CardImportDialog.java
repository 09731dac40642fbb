/*
 * Sets up the token import with the card title and library path from the bundle, and narrows the
 * certificate array to X509Certificate.
 */
package com.tormenex.utilities.kse.dialogs.keypair;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.swing.JFrame;

/**
 * Takes a key pair from a smart card, by default through OpenSC's PKCS#11 library.
 */
public class CardImportDialog extends TokenImportDialog {

	public CardImportDialog(JFrame parent) {
		super(parent, bundle.getString("CardImportDialog.title"), bundle.getString("CardImportDialog.library"));
	}

	@Override
	public X509Certificate[] getCertificates() {
		Certificate[] certificates = super.getCertificates();
		// Null stays null; otherwise the chain is copied into an X509Certificate array, and a
		// non-X.509 certificate in it makes Arrays.copyOf throw ArrayStoreException.
		return certificates == null ? null
				: Arrays.copyOf(certificates, certificates.length, X509Certificate[].class);
	}
}
