/*
 * Enum of the two policy strengths, each with a resource bundle key that friendly resolves to a
 * display name; a missing key throws MissingResourceException.
 */
package com.tormenex.crypto.policy;

import java.util.ResourceBundle;

/**
 * Strength of a JCE crypto policy: limited, or unlimited when it grants CryptoAllPermission.
 */
public enum PolicyStrength {
	LIMITED("PolicyStrength.Limited"),
	UNLIMITED("PolicyStrength.Unlimited");

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.crypto.policy.resources");

	private final String key;

	PolicyStrength(String key) {
		this.key = key;
	}

	/**
	 * @return the display name of the strength
	 */
	public String friendly() {
		return bundle.getString(key);
	}
}
