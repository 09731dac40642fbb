/*
 * Enum of display formats whose names come from a resource bundle, looked up by each constant's
 * key.
 */
package com.tormenex.crypto.encoding;

import java.util.ResourceBundle;

/**
 * Text formats in which data bytes can be shown.
 */
public enum KeyFormat {
	HEX("KeyFormat.Hex"),
	BASE64("KeyFormat.Base64");

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.crypto.encoding.resources");

	private final String key;

	KeyFormat(String key) {
		this.key = key;
	}

	/**
	 * @return the display name of the format
	 */
	public String friendly() {
		return bundle.getString(key);
	}

	@Override
	public String toString() {
		// Returning the display name lets Swing lists and combo boxes, which render toString, show
		// it directly.
		return friendly();
	}
}
