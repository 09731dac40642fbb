/*
 * Checks the dialogs that take a key pair from an outside source: a PKCS#12 file, a key store file
 * whose key has its own password, and a PKCS#11 soft token. A last case covers a token library
 * that cannot be opened. Each dialog is filled through its package-visible fields on the EDT, and
 * accept must give the key's own certificate chain. For the files, the private scalar must also
 * match. The soft-token case runs only when SOFTHSM2_CONF is set and the library file exists. It
 * initialises a new token, imports the key pair under chosen PKCS#11 attributes, and tries an
 * extractable key, then a non-extractable one.
 */
package com.tormenex.utilities.kse.dialogs.keypair;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.tormenex.crypto.keystore.KeyStoreType;
import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.keystore.TestStores;
import com.tormenex.error.ErrorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.interfaces.ECPrivateKey;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyPairImportDialogsTest {

	/**
	 * The token test is skipped when no library file exists at this path.
	 */
	private static final String SOFTHSM = "/usr/lib/softhsm/libsofthsm2.so";

	/**
	 * One key pair and chain per test instance, shared by the file or token being written and the
	 * assertions.
	 */
	private final KeyPair pair;
	private final Certificate[] chain;

	KeyPairImportDialogsTest() throws Exception {
		pair = TestStores.keyPair();
		chain = new Certificate[] { TestStores.selfSigned(pair, "key", 30) };
	}

	/**
	 * Writes a store holding the shared key pair under keyPassword plus an extra certificate
	 * entry, with store password pw. The fixed name store is safe because each test gets its own
	 * temporary directory.
	 */
	private File storeFile(Path dir, KeyStoreType type, char[] keyPassword) throws Exception {
		KeyStore store = KeyStoreUtil.create(type);
		store.setKeyEntry("key", pair.getPrivate(), keyPassword, chain);
		store.setCertificateEntry("ca", TestStores.selfSigned(TestStores.keyPair(), "ca", 30));
		File file = dir.resolve("store").toFile();
		try (OutputStream out = new FileOutputStream(file)) {
			store.store(out, "pw".toCharArray());
		}
		return file;
	}

	private void assertTaken(KeyPairSourceDialog dialog) {
		assertTrue(dialog.accept());
		// The extra ca entry must not appear: the chain must be exactly the key's own chain.
		assertArrayEquals(chain, dialog.getCertificates());
	}

	@Test
	void takesTheKeyPairOfAPkcs12File(@TempDir Path dir) throws Throwable {
		File file = storeFile(dir, KeyStoreType.PKCS12, "pw".toCharArray());
		TestStores.onEdt(() -> {
			Pkcs12ImportDialog dialog = new Pkcs12ImportDialog(null);
			dialog.fileField.setText(file.getPath());
			dialog.passwordField.setText("pw");
			assertTaken(dialog);
			// Comparing the private scalar S checks the key material, whatever key class the
			// dialog returns.
			assertEquals(((ECPrivateKey) pair.getPrivate()).getS(), ((ECPrivateKey) dialog.getPrivateKey()).getS());
		});
	}

	@Test
	void takesTheKeyPairOfAKeyStoreWithItsOwnKeyPassword(@TempDir Path dir) throws Throwable {
		File file = storeFile(dir, KeyStoreType.JKS, "key".toCharArray());
		TestStores.onEdt(() -> {
			KeyStoreImportDialog dialog = new KeyStoreImportDialog(null);
			dialog.fileField.setText(file.getPath());
			dialog.passwordField.setText("pw");
			// The store password and key password differ here, so the key can only be recovered
			// through keyPasswordField.
			dialog.keyPasswordField.setText("key");
			assertTaken(dialog);
			assertEquals(((ECPrivateKey) pair.getPrivate()).getS(), ((ECPrivateKey) dialog.getPrivateKey()).getS());
		});
	}

	@Test
	void takesTheKeyPairOfASoftToken() throws Throwable {
		String config = System.getenv("SOFTHSM2_CONF");
		assumeTrue(config != null && new File(SOFTHSM).exists());
		Path tokens = Files.createTempDirectory("tokens");
		// Overwrites the configuration file that SOFTHSM2_CONF names, so tokens are kept in a new
		// temporary directory and each run starts with no tokens.
		Files.writeString(Path.of(config), "directories.tokendir = " + tokens + "\nobjectstore.backend = file\n");
		// --free initialises the first free slot as token test with user PIN 1234. The exit code
		// must be 0 before the token is used.
		Process init = new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", "test", "--pin", "1234",
				"--so-pin", "5678").inheritIO().start();
		assertEquals(0, init.waitFor());

		// softhsm2 keeps an imported key in the token unless it is made extractable
		importKey("CKA_EXTRACTABLE = true");
		TestStores.onEdt(() -> {
			CardImportDialog dialog = new CardImportDialog(null);
			dialog.libraryField.setText(SOFTHSM);
			dialog.pinField.setText("1234");
			assertTaken(dialog);
			// The token key is checked by its algorithm and by the certificate that comes back,
			// not by its scalar.
			assertEquals("EC", dialog.getPrivateKey().getAlgorithm());
			assertEquals(chain[0], dialog.getCertificates()[0]);
		});

		// a key that cannot leave the token, as on a card, is refused; the error dialog that shows the refusal
		// stops at its hidden texts
		importKey("CKA_SENSITIVE = true\nCKA_EXTRACTABLE = false");
		TestStores.onEdt(() -> {
			CardImportDialog dialog = new CardImportDialog(null);
			dialog.libraryField.setText(SOFTHSM);
			dialog.pinField.setText("1234");
			// accept throws a RuntimeException whose stack trace passes through ErrorDialog, which
			// shows that the refusal reached the error dialog.
			RuntimeException shown = assertThrows(RuntimeException.class, dialog::accept);
			assertTrue(Arrays.stream(shown.getStackTrace())
					.anyMatch(f -> f.getClassName().equals(ErrorDialog.class.getName())));
			// After the refusal, the dialog holds no private key.
			assertNull(dialog.getPrivateKey());
		});
	}

	/** Puts the test's key pair on the soft token in place of the last, its private key with these attributes. */
	private void importKey(String attributes) throws Exception {
		// The provider is configured with attributes for imported private keys, so the key written
		// below takes the PKCS#11 attributes given. slotListIndex=0 selects the library's first
		// slot.
		KeyStore token = KeyStore.getInstance("PKCS11", Security.getProvider("SunPKCS11").configure("--name=setup\nlibrary="
				+ SOFTHSM + "\nslotListIndex=0\nattributes(import,CKO_PRIVATE_KEY,*) = {\n" + attributes + "\n}\n"));
		token.load(null, "1234".toCharArray());
		// Deleting first replaces any key left by the earlier call, so the dialog finds only this
		// key pair under key.
		token.deleteEntry("key");
		// No entry password is passed; the token was logged in with the PIN at load.
		token.setKeyEntry("key", pair.getPrivate(), null, chain);
	}

	@Test
	void aTokenLibraryThatCannotBeOpenedFailsAsAKeyStoreError() throws Throwable {
		TestStores.onEdt(() -> {
			SoftTokenImportDialog dialog = new SoftTokenImportDialog(null);
			dialog.libraryField.setText("/nonexistent/libpkcs11.so");
			// openKeyStore is called directly, without accept, so a library that cannot be loaded
			// must surface as KeyStoreException.
			assertThrows(KeyStoreException.class, dialog::openKeyStore);
		});
	}
}
