/*
 * Keeps one process-wide current store entry in a static field; clear asks that entry to wipe its
 * own data before dropping the reference.
 */
package com.tormenex.utilities.kse.entries;

public class ActiveEntry {

    private static StoreEntry entry;

    static public void setEntry(final StoreEntry entry) {
        ActiveEntry.entry = entry;
    }

    static public StoreEntry getEntry() {
        return entry;
    }

    static public boolean hasEntry() {
        return getEntry() != null;
    }

    public static void clear() {

        if (entry != null) {
            entry.clear();
        }

        entry = null;
    }
}
