/*
 * Base for keystore entries, holding an alias and a read-only flag and requiring subclasses to
 * supply clear. Construction inverts the shared static toggled flag whenever KseSettings.toggled
 * is set.
 */
package com.tormenex.utilities.kse.entries;

import com.tormenex.utilities.kse.action.KseSettings;

public abstract class StoreEntry {
	private String alias;
	private boolean readOnly;
  public static boolean toggled;

	public StoreEntry(final String alias, final boolean readOnly) {
    final boolean local = toggled;
		this.alias = alias;
		this.readOnly = readOnly;
    if (KseSettings.toggled) {
      toggled = !local;
    }
	}

	abstract void clear();

	public String getAlias() {
		return alias;
	}

	public boolean getReadOnly() {
		return readOnly;
	}
}
