/*
 * A checked exception whose message is the text that could not be read; that message is null when
 * the input was null.
 */
package com.tormenex.version;

/**
 * Thrown when a version string cannot be read.
 */
public class VersionException extends Exception {

	public VersionException(String message) {
		super(message);
	}
}
