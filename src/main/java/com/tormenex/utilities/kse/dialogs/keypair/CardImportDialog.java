package com.tormenex.utilities.kse.dialogs.keypair;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.swing.JFrame;

/**
 * Imports a key pair from a smart card, through the card's PKCS#11 library.
 */
@SuppressWarnings("serial")
public class CardImportDialog extends SoftTokenImportDialog {

	public CardImportDialog(JFrame parent) {
		super(parent, "CardImportDialog");
	}

	/**
	 * @return the imported key's certificate chain, or null when cancelled
	 */
	@Override
	public X509Certificate[] getCertificates() {
		Certificate[] chain = super.getCertificates();
		return chain == null ? null : Arrays.copyOf(chain, chain.length, X509Certificate[].class);
	}
}
