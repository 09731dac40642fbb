/*
 * Encodes bytes as standard Base64 for BASE64, and as hex through ByteFormatter for any other
 * value, null included.
 */
package com.tormenex.crypto.encoding;

import com.tormenex.crypto.CryptoException;
import com.tormenex.text.ByteFormatter;

import java.util.Base64;

/**
 * Renders data bytes as text in a KeyFormat.
 */
public class KeyTextFormatter {

	private KeyTextFormatter() {
	}

	public static String format(byte[] data, KeyFormat format) throws CryptoException {
		if (format == KeyFormat.BASE64) {
			return Base64.getEncoder().encodeToString(data);
		}
		return ByteFormatter.toHex(data);
	}
}
