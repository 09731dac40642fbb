/*
 * Holds one public static int, shared process-wide, that starts at 0.
 */
package com.tormenex.dialog;

/**
 * Control value read by KeySelectionDialog; it stays 0.
 */
public class ControlFlag {
	public static int value;
}
