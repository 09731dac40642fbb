/*
 * Works through a KeyStoreFile's chain of KeyStoreView states. copy gives a view over a separate
 * key store with an equal store password. append and activatePrevious change which view counts as
 * last. Entry passwords are held per view, so removing one in a later view leaves the earlier
 * view's copy intact. closeAll wipes every entry and store password to zero chars. A file created
 * from a name rather than a File starts with a single view that is already last.
 */
package com.tormenex.utilities.kse.keystore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.keystore.TestStores;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.junit.jupiter.api.Test;

class KeyStoreViewTest {

  @Test
  void undoCarriesKnownPasswords() throws Exception {
    final KeyPair pair = TestStores.keyPair();
    final KeyStore store = KeyStoreUtil.create(KeyStoreType.JKS);
    store.setKeyEntry("key", pair.getPrivate(), "kp".toCharArray(),
        new Certificate[] { TestStores.selfSigned(pair, "key", 30) });
    final KeyStoreFile file = new KeyStoreFile(store, new File("a.jks"), new SecretKey("sp".toCharArray()));
    final KeyStoreView first = file.getCurrent();

    // The copy's key store must be a different object, and entries added to it must not appear in
    // the original store.
    final KeyStoreView second = first.copy(() -> "Change");
    assertNotSame(store, second.getKeyStore());
    assertEquals(first.getPassword(), second.getPassword());
    second.getKeyStore().setCertificateEntry("extra", store.getCertificate("key"));
    assertFalse(store.containsAlias("extra"));
    // The copy gets its own SecretKey for key, so the two views can wipe their passwords
    // separately.
    second.putEntry("key", new SecretKey("kp".toCharArray()));
    first.append(second);
    // After append, second does not count as last; activatePrevious on it then makes first the
    // last view.
    assertFalse(second.isLast());

    second.activatePrevious();
    assertTrue(first.isLast());
    assertArrayEquals("kp".toCharArray(), first.getEntry("key").getPassword());
    assertEquals(KeyStoreType.JKS, second.getKeyStoreType());
    second.removeEntry("key"); // clears the password that the later view held
    // first still holds its own kp, so removing the entry in second did not touch the earlier
    // view's password.
    assertArrayEquals("kp".toCharArray(), first.getEntry("key").getPassword());

    file.closeAll();
    // closeAll wipes the entry password in first and the store password in second to two zero
    // chars each.
    assertArrayEquals(new char[2], first.getEntry("key").getPassword());
    assertArrayEquals(new char[2], second.getPassword().getPassword());

    // a store that is not yet saved starts with one view, the last
    assertTrue(new KeyStoreFile(store, "new", new SecretKey("sp".toCharArray())).getCurrent().isLast());
  }
}
