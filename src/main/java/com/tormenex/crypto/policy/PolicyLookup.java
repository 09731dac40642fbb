package com.tormenex.crypto.policy;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

/**
 * Looks up the JCE crypto policy of the running Java.
 */
public class PolicyLookup {

	private static final int UNLIMITED_AES = 256;

	/**
	 * Whether the running Java limits key sizes, so that the policy must be updated.
	 */
	public static boolean isUpdateRequired() {
		try {
			return Cipher.getMaxAllowedKeyLength("AES") < UNLIMITED_AES;
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
	}
}
