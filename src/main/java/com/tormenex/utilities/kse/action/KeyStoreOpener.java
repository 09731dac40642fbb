/*
 * Prompts for a password, detects the key store type from the file's first four bytes, loads the
 * store and adds it to the workspace. Security and crypto failures are rethrown as IOException, so
 * callers deal with a single checked exception.
 */
package com.tormenex.utilities.kse.action;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.SecretKey;
import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.password.PasswordPromptDialog;
import com.tormenex.utilities.kse.keystore.KeyStoreFile;
import com.tormenex.utilities.table.Workspace;

import java.awt.Dialog;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Opens a key store file handed to the program, on the command line or dropped on the tabs, in a new tab.
 */
public class KeyStoreOpener {

	private final Workspace workspace;

	public KeyStoreOpener(Workspace workspace) {
		this.workspace = workspace;
	}

	public void process(File file) throws IOException {
		processFile(file);
	}

	/**
	 * Asks for the key store's password and opens it; nothing happens when the prompt is cancelled.
	 */
	public void processFile(File file) throws IOException {
		PasswordPromptDialog dialog = new PasswordPromptDialog(workspace.getFrame(), file.getName(),
				Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setLocationRelativeTo(workspace.getFrame());
		dialog.setVisible(true);
		// A null key means the prompt was cancelled.
		SecretKey password = dialog.getKey();
		if (password != null) {
			open(file, password);
		}
	}

	void open(File file, SecretKey password) throws IOException {
		try {
			// The file is read twice: once by typeOf for its type and again below for its
			// contents.
			KeyStore keyStore = KeyStoreUtil.getInstance(typeOf(file));
			try (InputStream in = new FileInputStream(file)) {
				keyStore.load(in, password.getPassword());
			}
			// Only reached after a successful load, so a wrong password never adds a tab.
			workspace.addKeyStore(new KeyStoreFile(keyStore, file, password));
		} catch (GeneralSecurityException | CryptoException e) {
			throw new IOException(e);
		}
	}

	// The type from the file's first bytes: the JKS and JCEKS magic numbers, a DER sequence for PKCS#12, else BKS.
	private static KeyStoreType typeOf(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			// readInt takes the first four bytes big-endian; a file shorter than four bytes throws
			// EOFException, which is an IOException.
			int magic = in.readInt();
			if (magic == 0xFEEDFEED) {
				return KeyStoreType.JKS;
			}
			if (magic == 0xCECECECE) {
				return KeyStoreType.JCEKS;
			}
			// The top byte of those four is compared with 0x30, the DER SEQUENCE tag, and any
			// other start falls back to BKS. Example: a file starting 30 82 gives PKCS12.
			return (magic >>> 24) == 0x30 ? KeyStoreType.PKCS12 : KeyStoreType.BKS;
		}
	}
}
