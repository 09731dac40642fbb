/*
 * Opens key store files through KeyStoreOpener into a Workspace and checks what appears. There is
 * one tab per store, with the newest selected, and rows are sorted by alias. Cells and headers in
 * the first three columns carry icons, and column 4 shows the key algorithm and size. Each tab has
 * a close button that closes the store, wipes the password given at open and moves the selection
 * to the remaining store, then to none. Swing work runs through TestStores.onEdt, and the
 * workspace frame is disposed after each test.
 */
package com.tormenex.utilities.kse.action;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.keystore.TestStores;
import com.tormenex.utilities.table.Workspace;

import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyStoreOpenerTest {

  /**
   * A new workspace for each test, since JUnit creates a new instance per test method by default.
   */
  private final Workspace workspace = new Workspace();

  @AfterEach
  void dispose() throws Throwable {
    TestStores.onEdt(() -> workspace.getFrame().dispose());
  }

  /**
   * Writes a store of the given type holding a key entry and a separate certificate entry, with pw
   * as both store and key password. The file is named after the type, so two stores can share one
   * directory.
   */
  private static File storeFile(final Path dir, final KeyStoreType type) throws Exception {
    final KeyPair pair = TestStores.keyPair();
    final KeyStore store = KeyStoreUtil.create(type);
    store.setKeyEntry("key", pair.getPrivate(), "pw".toCharArray(),
        new Certificate[] { TestStores.selfSigned(pair, "key", 30) });
    store.setCertificateEntry("cert", TestStores.selfSigned(TestStores.keyPair(), "cert", 30));
    final File file = dir.resolve("store." + type).toFile();
    try (OutputStream out = new FileOutputStream(file)) {
      store.store(out, "pw".toCharArray());
    }
    return file;
  }

  @Test
  void opensKeyStoreAsTabThatItsCloseButtonCloses(@TempDir final Path dir) throws Throwable {
    TestStores.onEdt(() -> opensAndCloses(dir));
  }

  private void opensAndCloses(final Path dir) throws Exception {
    workspace.initialize();
    // The first child of the content pane is taken to be the tab pane that holds one tab per open
    // store.
    final JTabbedPane tabs = (JTabbedPane) workspace.getFrame().getContentPane().getComponent(0);
    final SecretKey password = new SecretKey("pw".toCharArray());
    new KeyStoreOpener(workspace).open(storeFile(dir, KeyStoreType.JKS), password);
    // The second store gets its own SecretKey, so the wipe check below concerns the first password
    // alone.
    new KeyStoreOpener(workspace).open(storeFile(dir, KeyStoreType.PKCS12), new SecretKey("pw".toCharArray()));

    assertEquals(2, tabs.getTabCount());
    assertEquals("store.PKCS12", workspace.getSelectedKeyStore().getName());
    // Tab 0 is the JKS store opened first; its table sits inside a scroll pane.
    final JTable table = (JTable) ((JScrollPane) tabs.getComponentAt(0)).getViewport().getView();
    // Column 3 holds the alias, and cert comes before key, so rows are in alphabetical order of
    // alias.
    assertEquals("cert", table.getValueAt(0, 3));
    assertEquals("key", table.getValueAt(1, 3));
    for (int column = 0; column < table.getColumnCount(); column++) {
      final JLabel cell = (JLabel) table.prepareRenderer(table.getCellRenderer(1, column), 1, column);
      final JLabel header = (JLabel) table.getColumnModel().getColumn(column).getHeaderRenderer()
          .getTableCellRendererComponent(table, table.getColumnName(column), false, false, -1, column);
      assertEquals(column < 3, cell.getIcon() != null, "cell " + column);
      assertEquals(column < 3, header.getIcon() != null, "header " + column);
    }
    // Row 1 is the key entry, whose column 4 shows the algorithm and the key size separated by a
    // space.
    assertEquals("EC 256", ((JLabel) table.prepareRenderer(table.getCellRenderer(1, 4), 1, 4)).getText());

    ((JButton) ((Container) tabs.getTabComponentAt(0)).getComponent(1)).doClick();
    // Closing tab 0 leaves only the PKCS12 store, which stays selected.
    assertEquals(1, tabs.getTabCount());
    assertEquals("store.PKCS12", workspace.getSelectedKeyStore().getName());
    // The SecretKey passed at open now reads as two zero chars, so closing the tab wipes the
    // caller's password object itself.
    assertArrayEquals(new char[2], password.getPassword());
    ((JButton) ((Container) tabs.getTabComponentAt(0)).getComponent(1)).doClick();
    // With the last tab closed, no store is selected.
    assertNull(workspace.getSelectedKeyStore());
  }

  @Test
  void wrongPasswordOpensNoTab(@TempDir final Path dir) throws Throwable {
    // The file is written outside the EDT; only the Swing part runs on it.
    final File file = storeFile(dir, KeyStoreType.JKS);
    TestStores.onEdt(() -> {
      workspace.initialize();
      // A wrong password fails with IOException and must leave no store selected, so no tab was
      // added.
      assertThrows(IOException.class, () -> new KeyStoreOpener(workspace).open(file, new SecretKey("no".toCharArray())));
      assertNull(workspace.getSelectedKeyStore());
    });
  }
}
