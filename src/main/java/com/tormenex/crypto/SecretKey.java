/*
 * Holds a password in a private char array that only this class touches. Every constructor and
 * getter copies, so callers and the key never share an array, and clear wipes only this copy.
 */
package com.tormenex.crypto;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * A password, kept as characters so that it can be wiped.
 */
public class SecretKey {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int GENERATED_LENGTH = 20;

	private final char[] password;

	public SecretKey(char[] password) {
		this.password = password.clone();
	}

	public SecretKey(SecretKey other) {
		this(other.password);
	}

	/**
	 * A new random password of printable characters.
	 */
	public static SecretKey generate() {
		char[] chars = new char[GENERATED_LENGTH];
		for (int i = 0; i < chars.length; i++) {
			// nextInt(94) gives 0 to 93, so each character falls between '!' (33) and '~' (126);
			// 20 of them make the password.
			chars[i] = (char) ('!' + RANDOM.nextInt('~' - '!' + 1));
		}
		return new SecretKey(chars);
	}

	public char[] getPassword() {
		return password.clone();
	}

	public char[] toCharArray() {
		return getPassword();
	}

	/**
	 * Wipes the password.
	 */
	public void clear() {
		Arrays.fill(password, '\0');
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SecretKey && Arrays.equals(password, ((SecretKey) other).password);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(password);
	}
}
