/*
 * Checked exception that wraps lower-level security and I/O failures, with the four standard
 * Exception constructors.
 */
package com.tormenex.crypto;

/**
 * A failure of a cryptographic operation.
 */
public class CryptoException extends Exception {

	public CryptoException() {
	}

	public CryptoException(String message) {
		super(message);
	}

	public CryptoException(String message, Throwable cause) {
		super(message, cause);
	}

	public CryptoException(Throwable cause) {
		super(cause);
	}
}
