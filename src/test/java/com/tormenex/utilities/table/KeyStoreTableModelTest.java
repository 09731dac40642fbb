/*
 * Fills a key store of a given type with one expired trusted certificate and one EC key entry,
 * loads it into KeyStoreTableModel and checks what each row and column reports. The shared load
 * helper runs the expiry check that holds for every store type. The two tests then contrast JKS
 * with PKCS12, where some columns give null. Cells are read by fixed column indices, so reordering
 * the model's columns breaks these assertions.
 */
package com.tormenex.utilities.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keyinfo.KeyInfo;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.keystore.TestStores;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;

import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

class KeyStoreTableModelTest {

  /**
   * With keyPasswordKnown, the key's password is recorded in the file's current view before
   * loading, which turns column 1 of the key row from TRUE to FALSE for JKS.
   */
  private static KeyStoreTableModel load(final KeyStoreType type, final boolean keyPasswordKnown) throws Exception {
    final KeyPair pair = TestStores.keyPair();
    final KeyStore store = KeyStoreUtil.create(type);
    // The negative validity argument makes this certificate already expired, and its notAfter is
    // later expected in column 5 of row 1.
    final X509Certificate expired = TestStores.selfSigned(TestStores.keyPair(), "old", -1);
    store.setCertificateEntry("Old", expired);
    store.setKeyEntry("key", pair.getPrivate(), "pw".toCharArray(),
        new Certificate[] { TestStores.selfSigned(pair, "key", 30) });
    final KeyStoreFile file = new KeyStoreFile(store, "test", new SecretKey("pw".toCharArray()));
    if (keyPasswordKnown) {
      file.getCurrent().putEntry("key", new SecretKey("pw".toCharArray()));
    }
    final KeyStoreTableModel model = new KeyStoreTableModel();
    model.loadEntries(file);
    // The key entry appears as row 0 and the certificate as row 1, although the certificate was
    // stored first; this holds for both store types.
    assertEquals(expired.getNotAfter(), model.getValueAt(1, 5));
    return model;
  }

  @Test
  void jksEntries() throws Exception {
    final KeyStoreTableModel model = load(KeyStoreType.JKS, false);
    assertEquals(2, model.getRowCount());
    assertEquals("key", model.getValueAt(0, 3));
    // JKS stores aliases in lower case, so the alias set as "Old" reads back as "old".
    assertEquals("old", model.getValueAt(1, 3));
    assertEquals(Boolean.TRUE, model.getValueAt(0, 1));
    assertEquals(Boolean.FALSE, model.getValueAt(0, 2));
    assertEquals(Boolean.TRUE, model.getValueAt(1, 2));
    // Column 4 carries a KeyInfo rather than text, which matches the column class asserted below;
    // the EC pair from TestStores shows as name EC with detail 256.
    final KeyInfo info = (KeyInfo) model.getValueAt(0, 4);
    assertEquals("EC", info.getName());
    assertEquals("256", info.getDetail());
    assertEquals(KeyInfo.class, model.getColumnClass(4));
    assertNotNull(model.getValueAt(0, 6));
    assertEquals(Boolean.FALSE, load(KeyStoreType.JKS, true).getValueAt(0, 1));
  }

  @Test
  void pkcs12Entries() throws Exception {
    final KeyStoreTableModel model = load(KeyStoreType.PKCS12, false);
    assertEquals(2, model.getRowCount());
    assertEquals("key", model.getValueAt(0, 3));
    // For PKCS12, column 1 gives null instead of a Boolean, and column 6 below is also null where
    // JKS gives a value.
    assertNull(model.getValueAt(0, 1));
    assertEquals(Boolean.TRUE, model.getValueAt(1, 2));
    assertEquals("EC", ((KeyInfo) model.getValueAt(0, 4)).getName());
    assertNull(model.getValueAt(0, 6));
  }
}
