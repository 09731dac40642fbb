/*
 * Checks PolicyLookup against the running JVM's cryptography policy. It then points crypto.policy
 * at a policy directory that does not exist and expects describe to throw CryptoException.
 */
package com.tormenex.crypto.policy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tormenex.crypto.CryptoException;

import java.security.Security;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class PolicyLookupTest {

	@Test
	void readsThePoliciesOfTheRunningJava() throws Exception {
		// An unlimited policy is one where AES has no cap on key length, which is reported as
		// Integer.MAX_VALUE.
		boolean unlimited = Cipher.getMaxAllowedKeyLength("AES") == Integer.MAX_VALUE;
		assertEquals(unlimited ? PolicyStrength.UNLIMITED : PolicyStrength.LIMITED, PolicyLookup.lookup(PolicyType.LOCAL_POLICY));
		assertEquals(PolicyStrength.UNLIMITED, PolicyLookup.lookup(PolicyType.US_EXPORT_POLICY));
		assertTrue(PolicyLookup.describe(PolicyType.LOCAL_POLICY).contains("grant {"));
	}

	@Test
	void missingPolicyDirectoryIsACryptoException() throws Exception {
		// Makes the JCE load its own policy now, while the property still holds the real value.
		Cipher.getMaxAllowedKeyLength("AES");
		String policy = Security.getProperty("crypto.policy");
		Security.setProperty("crypto.policy", "no-such-policy");
		try {
			assertThrows(CryptoException.class, () -> PolicyLookup.describe(PolicyType.LOCAL_POLICY));
		} finally {
			// Restores the property so that later tests see the real policy.
			Security.setProperty("crypto.policy", policy);
		}
	}
}
