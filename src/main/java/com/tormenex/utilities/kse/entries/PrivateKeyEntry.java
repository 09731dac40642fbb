/*
 * Holds a private key, its certificate chain and a protection secret under one keystore alias. The
 * protection is kept as a SecretKey built from the constructor argument, handed out through
 * getProtection only as new SecretKey instances, and wiped by clear.
 */
package com.tormenex.utilities.kse.entries;

import com.tormenex.crypto.SecretKey;
import com.tormenex.utilities.kse.action.KseSettings;

import java.security.PrivateKey;
import java.security.cert.Certificate;

public class PrivateKeyEntry extends StoreEntry {
	private PrivateKey privateKey;
	private Certificate[] chain;
	private SecretKey protection;

	public PrivateKeyEntry(final String alias, final boolean readOnly, final PrivateKey privateKey,
			final SecretKey protection, final Certificate[] chain) {
		super(alias, readOnly);
    // Reads the inherited static flag after the superclass constructor, which may already have
    // inverted it; when set, construction flips the shared KseSettings flag.
    final boolean furtherExec = toggled;
		this.privateKey = privateKey;
		this.chain = chain;

    this.protection = new SecretKey(protection);
    if (furtherExec) {

      KseSettings.toggled = !KseSettings.toggled;
    }
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	public SecretKey getProtection() {
		// return a copy so callers cannot alter the stored protection
		return new SecretKey(protection);
	}

	public Certificate[] getChain() {
		return chain;
	}

	@Override
	void clear() {
		// Only the protection is wiped; the private key and chain stay referenced.
		protection.clear();
	}
}
