package com.tormenex.crypto.encoding;

import com.tormenex.crypto.CryptoException;

import java.util.Base64;
import java.util.HexFormat;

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
		return HexFormat.of().withUpperCase().formatHex(data);
	}
}
