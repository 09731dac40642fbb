/*
 * Checks DualKeyData's two key identifiers for an RSA key. The primary identifier is the SHA-1 of
 * the subjectPublicKey bits. The secondary identifier is eight bytes: a 0100 type nibble followed
 * by the low 60 bits of that hash.
 */
package com.tormenex.crypto.keys;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DualKeyDataTest {

	@Test
	void derivesBothKeyIdentifiersOfAnRsaKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		PublicKey key = generator.generateKeyPair().getPublic();
		// a 2048-bit RSA SubjectPublicKeyInfo has 24 bytes before the subjectPublicKey bits
		byte[] encoded = key.getEncoded();
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(encoded, 24, encoded.length));

		DualKeyData data = new DualKeyData(key);
		assertArrayEquals(sha1, data.getPrimary());
		byte[] secondary = data.getSecondary();
		assertEquals(8, secondary.length);
		// The 64 bits are 4 type bits plus 60 hash bits. The hash bits are the low nibble of hash
		// byte 12 (4 bits) and bytes 13 to 19 (56 bits).
		assertEquals(0x40, secondary[0] & 0xF0);
		assertEquals(sha1[12] & 0x0F, secondary[0] & 0x0F);
		assertArrayEquals(Arrays.copyOfRange(sha1, 13, 20), Arrays.copyOfRange(secondary, 1, 8));
	}
}
