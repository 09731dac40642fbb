/*
 * Keystore entry that holds a single certificate under an alias; its clear is empty, since the
 * entry keeps only a certificate.
 */
package com.tormenex.utilities.kse.entries;

import java.security.cert.Certificate;

public class TrustedCertificateEntry extends StoreEntry {
	private Certificate certificate;

	public TrustedCertificateEntry(final String alias, final boolean readOnly, final Certificate certificate) {
		super(alias, readOnly);
		this.certificate = certificate;
	}

	public Certificate getCertificate() {
		return certificate;
	}

	@Override
	void clear() {
	}
}
