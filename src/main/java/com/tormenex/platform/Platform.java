/*
 * Reads the operating-system name once, when the class loads, and answers every question from it;
 * integration support and the preference for the system look and feel are both tied to macOS.
 */
package com.tormenex.platform;

/**
 * Facts about the operating system the program runs on.
 */
public class Platform {

	/**
	 * The empty default stands in when the property is missing, so startsWith gets a string to
	 * work on and every check returns false.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "");

	public static boolean isMacOs() {
		return OS_NAME.startsWith("Mac");
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("Windows");
	}

	/**
	 * Whether the platform-integration class is started for this system.
	 */
	public static boolean isSupported() {
		return isMacOs();
	}

	/**
	 * Whether the system's own look and feel is preferred over the bundled one.
	 */
	public static boolean isSystemLookAndFeelPreferred() {
		return isMacOs();
	}
}
