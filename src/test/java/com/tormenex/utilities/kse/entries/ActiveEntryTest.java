/*
 * Checks ActiveEntry as a single static slot for a copied entry. It returns the same object it was
 * given. clear empties the slot and wipes the entry's protection password, while the SecretKey the
 * caller passed to the entry keeps its chars.
 */
package com.tormenex.utilities.kse.entries;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormenex.crypto.SecretKey;

import java.security.cert.Certificate;

import org.junit.jupiter.api.Test;

class ActiveEntryTest {

  @Test
  void holdsAndWipesTheCopiedEntry() {
    final SecretKey password = new SecretKey("pw".toCharArray());
    final PrivateKeyEntry entry = new PrivateKeyEntry("key", false, null, password, new Certificate[0]);
    ActiveEntry.setEntry(entry);
    assertTrue(ActiveEntry.hasEntry());
    assertSame(entry, ActiveEntry.getEntry());

    ActiveEntry.clear();
    assertFalse(ActiveEntry.hasEntry());
    // The entry's password reads as two zero chars while the caller's still reads pw, so the entry
    // holds its own copy of the password.
    assertArrayEquals(new char[2], entry.getProtection().getPassword());
    assertArrayEquals("pw".toCharArray(), password.getPassword());
  }
}
