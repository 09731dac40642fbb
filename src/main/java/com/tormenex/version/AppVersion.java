/*
 * Stores a version as three integers and compares them in order, feature number first. parse
 * splits the text on dots, underscores, plus and minus signs. It skips a leading 1 so that
 * old-style 1.x numbers line up with the newer form, and it stops at the first token that is not a
 * number. current turns a parse failure into 0.0.0.
 */
package com.tormenex.version;

/**
 * A Java runtime version: feature, interim and update numbers.
 */
public class AppVersion implements Comparable<AppVersion> {

	/** The oldest runtime the program runs on. */
	public static final AppVersion MINIMUM = new AppVersion(17, 0, 0);

	/** Runtimes before this one get the custom Metal theme. */
	public static final AppVersion METAL_THEME_MIN = new AppVersion(5, 0, 0);

	private final int[] parts;

	public AppVersion(int feature, int interim, int update) {
		parts = new int[] { feature, interim, update };
	}

	/**
	 * Reads a version such as "17.0.15" or "1.8.0_402".
	 */
	public static AppVersion parse(String version) throws VersionException {
		if (version == null) {
			throw new VersionException(version);
		}
		String[] tokens = version.split("[._+-]");
		int[] numbers = new int[3];
		// Example: "1.8.0_402" gives the tokens 1, 8, 0 and 402; the 1 is skipped, so the version
		// is 8.0.402. A lone "1" is kept as feature 1.
		int start = "1".equals(tokens[0]) && tokens.length > 1 ? 1 : 0;
		for (int i = 0; i < 3 && start + i < tokens.length; i++) {
			try {
				numbers[i] = Integer.parseInt(tokens[start + i]);
			} catch (NumberFormatException e) {
				// Only a feature number that is not a number fails; a later bad token ends the
				// loop and leaves the remaining parts at 0, so "21-ea" reads as 21.0.0.
				if (i == 0) {
					throw new VersionException(version);
				}
				break;
			}
		}
		return new AppVersion(numbers[0], numbers[1], numbers[2]);
	}

	/**
	 * The version of the running Java.
	 */
	public static AppVersion getCurrent() throws VersionException {
		return parse(System.getProperty("java.version"));
	}

	/**
	 * The version of the running Java; the lowest version when it cannot be read.
	 */
	public static AppVersion current() {
		try {
			return getCurrent();
		} catch (VersionException e) {
			return new AppVersion(0, 0, 0);
		}
	}

	@Override
	public int compareTo(AppVersion other) {
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] != other.parts[i]) {
				return Integer.compare(parts[i], other.parts[i]);
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return parts[0] + "." + parts[1] + "." + parts[2];
	}
}
