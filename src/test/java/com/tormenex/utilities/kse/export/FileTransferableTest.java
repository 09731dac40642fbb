/*
 * Drags entries out of a Workspace as text through FileTransferable and checks the formats. A
 * PKCS#12 key pair becomes a PBES2-encrypted private key followed by its certificate in PEM, and
 * its export bytes load as a PKCS#12 store. A certificate entry becomes one PEM certificate. A JKS
 * key pair with no entry password in the view gives no export item. Each test initialises a new
 * workspace on the EDT and disposes its frame afterwards.
 */
package com.tormenex.utilities.kse.export;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.keystore.TestStores;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;
import com.tormenex.utilities.table.Workspace;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.bouncycastle.util.io.pem.PemReader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FileTransferableTest {

  private final Workspace workspace = new Workspace();
  /**
   * One key pair and its self-signed certificate per test instance, used both to fill the store
   * and to check what is exported.
   */
  private final KeyPair pair;
  private final X509Certificate certificate;

  FileTransferableTest() throws Exception {
    pair = TestStores.keyPair();
    certificate = TestStores.selfSigned(pair, "key", 30);
  }

  @BeforeEach
  void open() throws Throwable {
    TestStores.onEdt(() -> workspace.initialize());
  }

  @AfterEach
  void dispose() throws Throwable {
    TestStores.onEdt(() -> workspace.getFrame().dispose());
  }

  // Opens the store with one entry in the workspace and drags that entry out as text.
  private ExportItem select(final KeyStoreType type, final boolean keyEntry) throws Throwable {
    final KeyStore store = KeyStoreUtil.create(type);
    if (keyEntry) {
      store.setKeyEntry("key", pair.getPrivate(), "pw".toCharArray(), new Certificate[] { certificate });
    } else {
      store.setCertificateEntry("key", certificate);
    }
    // A one-element array carries the result out of the EDT lambda, which cannot assign a local
    // variable.
    final ExportItem[] item = new ExportItem[1];
    TestStores.onEdt(() -> {
      final KeyStoreFile file = new KeyStoreFile(store, "test", new SecretKey("pw".toCharArray()));
      // Only the PKCS#12 key pair gets an entry password in the view, here a generated SecretKey.
      // The JKS key pair gets none, which the last test relies on.
      if (keyEntry && type == KeyStoreType.PKCS12) {
        file.getCurrent().putEntry("key", SecretKey.generate()); // as the key pair import does for PKCS#12
      }
      workspace.addKeyStore(file);
      final JTabbedPane tabs = (JTabbedPane) workspace.getFrame().getContentPane().getComponent(0);
      ((JTable) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView()).setRowSelectionInterval(0, 0);
      item[0] = workspace.getSelectedExportItem();
    });
    return item[0];
  }

  private static Certificate parse(final byte[] pem) throws Exception {
    return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem));
  }

  @Test
  void keyPairAsEncryptedKeyAndChainAndAsPkcs12() throws Throwable {
    final ExportItem item = select(KeyStoreType.PKCS12, true);
    final String text = (String) new FileTransferable(item).getTransferData(DataFlavor.stringFlavor);

    final PemReader reader = new PemReader(new StringReader(text));
    final EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(reader.readPemObject().getContent());
    assertEquals("PBES2", info.getAlgName());
    final String scheme = info.getAlgParameters().toString(); // PBKDF2 and the cipher that PBES2 names
    assertEquals("PBEWithHmacSHA256AndAES_256", scheme);
    // The key is decrypted with pw, so the PEM private key is protected by that password.
    final Cipher cipher = Cipher.getInstance(scheme);
    cipher.init(Cipher.DECRYPT_MODE,
        SecretKeyFactory.getInstance(scheme).generateSecret(new PBEKeySpec("pw".toCharArray())),
        info.getAlgParameters());
    // The decrypted PKCS#8 bytes must equal the encoding of the original private key.
    assertArrayEquals(pair.getPrivate().getEncoded(), info.getKeySpec(cipher).getEncoded());
    // The second PEM block in the same text is the certificate of the chain.
    assertEquals(certificate, parse(reader.readPemObject().getContent()));

    final KeyStore exported = KeyStore.getInstance("PKCS12");
    // getBytes is a PKCS#12 store that opens with pw as both store and key password.
    exported.load(new ByteArrayInputStream(item.getBytes()), "pw".toCharArray());
    assertEquals(pair.getPrivate(), exported.getKey("key", "pw".toCharArray()));
  }

  @Test
  void certificateAsPem() throws Throwable {
    final ExportItem item = select(KeyStoreType.JKS, false);
    final String text = (String) new FileTransferable(item).getTransferData(DataFlavor.stringFlavor);
    // The certificate entry gives PEM that parses directly back to an equal certificate.
    assertEquals(certificate, parse(text.getBytes()));
  }

  @Test
  void keyPairWithUnknownPasswordIsNotDragged() throws Throwable {
    // The JKS key entry has no password recorded in the view, so selecting it gives a null item
    // instead of an export.
    assertNull(select(KeyStoreType.JKS, true));
  }
}
