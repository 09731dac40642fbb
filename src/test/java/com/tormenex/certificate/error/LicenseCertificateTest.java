/*
 * Signs a LicenseCertificate with RSA and with DSA keys and expects verify to accept both. It then
 * expects verify to refuse a certificate whose subject changed after signing, and one whose public
 * key does not belong to the signer.
 */
package com.tormenex.certificate.error;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormenex.crypto.signature.SignatureAlgorithm;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.jupiter.api.Test;

class LicenseCertificateTest {

	private static final CertificateInfo INFO = new CertificateInfo("Company", "Name", "Place", "42", "Content", "");

	private static KeyPair keyPair(String algorithm) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
		// Uses 2048 bits for both algorithms; the default providers accept that size for DSA as
		// well as for RSA.
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	@Test
	void signedCertificatesVerifyForRsaAndDsa() throws Exception {
		KeyPair rsa = keyPair("RSA");
		assertTrue(new LicenseCertificate("Subject", SignatureAlgorithm.SHA256_WITH_RSA, INFO, rsa.getPublic(),
				rsa.getPrivate()).verify());
		KeyPair dsa = keyPair("DSA");
		assertTrue(new LicenseCertificate("Subject", SignatureAlgorithm.SHA256_WITH_DSA, INFO, dsa.getPublic(),
				dsa.getPrivate()).verify());
	}

	@Test
	void refusesChangedSignedDataAndForeignKeys() throws Exception {
		KeyPair pair = keyPair("RSA");
		LicenseCertificate certificate = new LicenseCertificate("Subject", SignatureAlgorithm.SHA256_WITH_RSA, INFO,
				pair.getPublic(), pair.getPrivate());
		// Changes the private field by reflection after the constructor has signed. verify can
		// only notice the change by recomputing over the current subject.
		Field subject = LicenseCertificate.class.getDeclaredField("subject");
		subject.setAccessible(true);
		subject.set(certificate, "Subjecu");
		assertFalse(certificate.verify());

		// This certificate carries a fresh pair's public key but was signed with the first pair's
		// private key.
		assertFalse(new LicenseCertificate("Subject", SignatureAlgorithm.SHA256_WITH_RSA, INFO,
				keyPair("RSA").getPublic(), pair.getPrivate()).verify());
	}
}
