/*
 * Flushes the shared settings before exit; a BackingStoreException is caught and dropped, so exit
 * goes on regardless.
 */
package com.tormenex.utilities.table;

import com.tormenex.utilities.kse.settings.Settings;

import java.util.prefs.BackingStoreException;

/**
 * Tidies up before the program exits on its own.
 */
public class Cleanup {

	/**
	 * Writes the settings out, so that nothing is lost at exit.
	 */
	public static void perform() {
		try {
			Settings.getInstance().flush();
		} catch (BackingStoreException ignore) {
		}
	}
}
