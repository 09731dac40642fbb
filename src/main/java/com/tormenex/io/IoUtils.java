/*
 * Closes a Closeable while ignoring null and IOException; runtime exceptions from close still
 * propagate.
 */
package com.tormenex.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {

	/**
	 * Closes the stream, ignoring null and any failure.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignore) {
		}
	}
}
