/*
 * Keeps the user's choices in one java.util.prefs node for this package, and getInstance gives
 * every caller the same instance. Each getter falls back to a default when nothing is stored:
 * false for flags, null for strings. Setters change the node at once, and flush later writes it to
 * the backing store.
 */
package com.tormenex.utilities.kse.settings;

import com.tormenex.password.PasswordPolicy;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The user's settings, kept between runs in the user preferences.
 */
public class Settings {

	private static final String LICENSE_ACCEPTED = "licenseAccepted";
	private static final String LOOK_AND_FEEL = "lookAndFeel";
	private static final String LOOK_AND_FEEL_DECORATED = "lookAndFeelDecorated";
	private static final String PASSWORD_MASKED = "passwordMasked";
	private static final String PASSWORD_MASK = "passwordMask";

	/**
	 * Built when the class loads, from the user node of this package; the package-private
	 * constructor lets other code pass a different Preferences node.
	 */
	private static final Settings INSTANCE = new Settings(Preferences.userNodeForPackage(Settings.class));

	private final Preferences preferences;

	Settings(Preferences preferences) {
		this.preferences = preferences;
	}

	public static Settings getInstance() {
		return INSTANCE;
	}

	public boolean isLicenseAccepted() {
		return preferences.getBoolean(LICENSE_ACCEPTED, false);
	}

	public void setLicenseAccepted(boolean accepted) {
		preferences.putBoolean(LICENSE_ACCEPTED, accepted);
	}

	/**
	 * The class name of the chosen look and feel, or null when none is stored.
	 */
	public String getLookAndFeel() {
		return preferences.get(LOOK_AND_FEEL, null);
	}

	public void setLookAndFeel(String className) {
		preferences.put(LOOK_AND_FEEL, className);
	}

	public boolean isLookAndFeelDecorated() {
		return preferences.getBoolean(LOOK_AND_FEEL_DECORATED, false);
	}

	/**
	 * The rule new passwords must follow.
	 */
	public PasswordPolicy passwordPolicy() {
		// A new policy is built on every call, so it reflects the preferences as they are now;
		// with nothing stored, masking is off and the mask is null.
		return new PasswordPolicy(preferences.getBoolean(PASSWORD_MASKED, false), preferences.get(PASSWORD_MASK, null));
	}

	/**
	 * Writes the settings out.
	 */
	public void flush() throws BackingStoreException {
		preferences.flush();
	}
}
