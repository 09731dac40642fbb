/*
 * Builds a key store file with a two-step history inside a Workspace and drives undo and redo
 * through the Edit menu. After each click it checks which view is current and which items are
 * enabled. It also checks that adding the file put it first in the recent-files submenu of the
 * File menu. Everything runs on the event thread through TestStores.onEdt.
 */
package com.tormenex.utilities.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.keystore.TestStores;
import com.tormenex.ui.RecentFileMenuItem;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;
import com.tormenex.utilities.kse.keystore.KeyStoreView;

import java.io.File;
import java.security.KeyStore;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class WorkspaceTest {

	@Test
	void undoesAndRedoesFromTheEditMenu() throws Throwable {
		TestStores.onEdt(() -> {
			Workspace workspace = new Workspace();
			workspace.initialize();
			KeyStore store = KeyStoreUtil.create(KeyStoreType.JKS);
			KeyStoreFile file = new KeyStoreFile(store, new File("history.jks"), new SecretKey("pw".toCharArray()));
			workspace.addKeyStore(file);
			KeyStoreView first = file.getCurrent();
			// The copy is labelled by the supplier, and that label, Change, later appears in the
			// undo item's text; the certificate is added to the copy only, so the two views
			// differ.
			KeyStoreView second = first.copy(() -> "Change");
			second.getKeyStore().setCertificateEntry("cert", TestStores.selfSigned(TestStores.keyPair(), "cert", 30));
			// Appending makes second the current view after first, so undo has one step back and
			// redo has none yet.
			first.append(second);
			workspace.setModified(true);

			// Menus and items are found by position: File is menu 0 and Edit is menu 1, undo and
			// redo are Edit's first two items, and the recent files form File's first submenu.
			JMenu fileMenu = workspace.getFrame().getJMenuBar().getMenu(0);
			JMenu editMenu = workspace.getFrame().getJMenuBar().getMenu(1);
			JMenuItem undo = editMenu.getItem(0);
			JMenuItem redo = editMenu.getItem(1);
			assertTrue(undo.isEnabled());
			assertFalse(redo.isEnabled());
			assertTrue(undo.getText().contains("Change"));

			undo.doClick();
			assertSame(first, file.getCurrent());
			assertFalse(undo.isEnabled());
			assertTrue(redo.isEnabled());
			redo.doClick();
			assertSame(second, file.getCurrent());

			RecentFileMenuItem recent = (RecentFileMenuItem) ((JMenu) fileMenu.getItem(0)).getItem(0);
			// history.jks is never written in this test, and the recent entry is compared by path
			// alone through File.equals.
			assertEquals(new File("history.jks"), recent.getFile());
			workspace.getFrame().dispose();
		});
	}
}
