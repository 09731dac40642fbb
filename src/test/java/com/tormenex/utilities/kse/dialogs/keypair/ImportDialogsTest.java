package com.tormenex.utilities.kse.dialogs.keypair;

import static com.tormenex.crypto.keystore.TestStores.keyPair;
import static com.tormenex.crypto.keystore.TestStores.onEdt;
import static com.tormenex.crypto.keystore.TestStores.selfSigned;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportDialogsTest {

	private static final String SOFTHSM = "/usr/lib/softhsm/libsofthsm2.so";

	@Test
	void pkcs12FileGivesItsKeyPairAndAWrongPasswordFails(@TempDir Path dir) throws Throwable {
		KeyPair pair = keyPair();
		X509Certificate certificate = selfSigned(pair, "p12", 30);
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("p12", pair.getPrivate(), "pw".toCharArray(), new Certificate[] { certificate });
		File file = dir.resolve("pair.p12").toFile();
		try (OutputStream out = new FileOutputStream(file)) {
			store.store(out, "pw".toCharArray());
		}
		onEdt(() -> {
			Pkcs12ImportDialog dialog = new Pkcs12ImportDialog(null);
			dialog.fileField.setText(file.getPath());
			dialog.passwordField.setText("wrong");
			assertThrows(IOException.class, dialog::load);
			assertNull(dialog.getPrivateKey());
			dialog.passwordField.setText("pw");
			dialog.confirm();
			assertEquals(((ECPrivateKey) pair.getPrivate()).getS(), ((ECPrivateKey) dialog.getPrivateKey()).getS());
			assertArrayEquals(new Certificate[] { certificate }, dialog.getCertificates());
		});
	}

	@Test
	void keyStoreEntryIsChosenAndItsOwnPasswordDefaultsToTheStores(@TempDir Path dir) throws Throwable {
		KeyPair a = keyPair();
		KeyPair b = keyPair();
		KeyStore store = KeyStore.getInstance("JKS");
		store.load(null, null);
		store.setKeyEntry("b", b.getPrivate(), "kp".toCharArray(), new Certificate[] { selfSigned(b, "b", 30) });
		store.setKeyEntry("a", a.getPrivate(), "pw".toCharArray(), new Certificate[] { selfSigned(a, "a", 30) });
		File file = dir.resolve("store.jks").toFile();
		try (OutputStream out = new FileOutputStream(file)) {
			store.store(out, "pw".toCharArray());
		}
		onEdt(() -> {
			KeyStoreImportDialog dialog = new KeyStoreImportDialog(null);
			dialog.fileField.setText(file.getPath());
			dialog.passwordField.setText("pw");
			assertTrue(dialog.loadEntries());
			assertEquals("a", dialog.entries.getItemAt(0));
			assertEquals("b", dialog.entries.getItemAt(1));
			dialog.confirm();
			assertEquals(a.getPrivate(), dialog.getPrivateKey());

			dialog.entries.setSelectedItem("b");
			dialog.keyPasswordField.setText("kp");
			dialog.confirm();
			assertEquals(b.getPrivate(), dialog.getPrivateKey());

			dialog.fileField.setText(dir.resolve("other").toString());
			assertEquals(0, dialog.entries.getItemCount());
		});
	}

	/** Makes a softhsm2 token in a temp dir and reads it in a JVM that has SOFTHSM2_CONF set (see main). */
	@Test
	void softTokenAndCardDialogsReadATokenKeyPair(@TempDir Path dir) throws Exception {
		assumeTrue(new File(SOFTHSM).exists(), "softhsm2 is not installed");
		Files.createDirectories(dir.resolve("tokens"));
		Path conf = Files.writeString(dir.resolve("softhsm2.conf"),
				"directories.tokendir = " + dir.resolve("tokens") + "\nobjectstore.backend = file\n");
		run(conf, "softhsm2-util", "--init-token", "--free", "--label", "kse", "--pin", "1234", "--so-pin", "123456");
		run(conf, System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ImportDialogsTest.class.getName());
	}

	private static void run(Path conf, String... command) throws Exception {
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.environment().put("SOFTHSM2_CONF", conf.toString());
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor(), output);
	}

	// In the child JVM: puts an extractable key pair on the token through SunPKCS11, then imports it with both dialogs.
	public static void main(String[] args) {
		try {
			readToken();
		} catch (Throwable t) {
			t.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	private static void readToken() throws Exception {
		Provider provider = Security.getProvider("SunPKCS11").configure("--name=t\nlibrary=" + SOFTHSM
				+ "\nattributes(*, CKO_PRIVATE_KEY, *) = {\n CKA_SENSITIVE = false\n CKA_EXTRACTABLE = true\n}\n");
		KeyStore token = KeyStore.getInstance("PKCS11", provider);
		token.load(null, "1234".toCharArray());
		KeyPair pair = keyPair();
		X509Certificate certificate = selfSigned(pair, "token", 30);
		token.setKeyEntry("pair", pair.getPrivate(), null, new Certificate[] { certificate });
		for (SoftTokenImportDialog dialog : Arrays.asList(new SoftTokenImportDialog(null), new CardImportDialog(null))) {
			dialog.libraryField.setText(SOFTHSM);
			dialog.pinField.setText("1234");
			dialog.confirm();
			Certificate[] chain = dialog.getCertificates();
			assertArrayEquals(new Certificate[] { certificate }, chain);
			assertEquals(((ECPrivateKey) pair.getPrivate()).getS(), ((ECPrivateKey) dialog.getPrivateKey()).getS());
		}
	}
}
