/*
 * Static helpers that turn bytes into text: spaced hex pairs, the same for a BigInteger's bytes,
 * and a dump of sixteen bytes per line with offsets and printable characters.
 */
package com.tormenex.text;

import java.math.BigInteger;

/**
 * Formats bytes as hexadecimal text.
 */
public class ByteFormatter {

	private static final int BYTES_PER_LINE = 16;

	/**
	 * Upper-case hex pairs separated by spaces, e.g. "0A 1B 2C".
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			// Masking with 0xFF stops sign extension, so the byte -1 prints as FF.
			sb.append(String.format("%02X", bytes[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * The magnitude of the number as hex pairs.
	 */
	public static String toHex(BigInteger value) {
		byte[] bytes = value.toByteArray();
		// toByteArray adds a leading zero byte when the top bit of a positive value is set; for
		// example, 255 gives {00, FF}, printed as FF. A lone zero byte is kept, so 0 prints as 00.
		if (bytes.length > 1 && bytes[0] == 0) {
			byte[] unsigned = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, unsigned, 0, unsigned.length);
			bytes = unsigned;
		}
		return toHex(bytes);
	}

	/**
	 * A hex dump: lines of an offset, sixteen hex pairs and their printable characters.
	 */
	public static String format(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int offset = 0; offset < bytes.length; offset += BYTES_PER_LINE) {
			int end = Math.min(offset + BYTES_PER_LINE, bytes.length);
			sb.append(String.format("%04X: ", offset));
			StringBuilder chars = new StringBuilder();
			// Runs all sixteen slots so a short last line is padded with blanks and its character
			// column lines up; for example, 20 bytes give a second line at 0010 with four pairs.
			for (int i = offset; i < offset + BYTES_PER_LINE; i++) {
				if (i < end) {
					sb.append(String.format("%02X ", bytes[i] & 0xFF));
					char c = (char) (bytes[i] & 0xFF);
					chars.append(c >= 0x20 && c < 0x7F ? c : '.');
				} else {
					sb.append("   ");
				}
			}
			sb.append(' ').append(chars);
			// No newline follows the last line, and an empty array gives an empty string.
			if (end < bytes.length) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	/**
	 * Bytes of unknown meaning, shown as a hex dump.
	 */
	public static String describeBytes(byte[] bytes) {
		return format(bytes);
	}
}
