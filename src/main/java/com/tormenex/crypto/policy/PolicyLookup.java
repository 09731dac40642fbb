/*
 * Answers two questions about the running Java's crypto policy. isUpdateRequired asks the JCE for
 * its AES limit. lookup reads a policy file through describe and searches it for
 * CryptoAllPermission.
 */
package com.tormenex.crypto.policy;

import com.tormenex.crypto.CryptoException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Looks up the JCE crypto policy of the running Java.
 */
public class PolicyLookup {

	private static final int UNLIMITED_AES = 256;

	/**
	 * Matches a line that begins, after optional spaces, with that permission statement; a line
	 * starting with // does not match.
	 */
	private static final Pattern ALL_PERMISSION = Pattern.compile("(?m)^\\s*permission\\s+javax\\.crypto\\.CryptoAllPermission\\s*;");

	/**
	 * Whether the running Java limits key sizes, so that the policy must be updated.
	 */
	public static boolean isUpdateRequired() {
		try {
			// An unlimited policy allows AES keys of 256 bits or more, while a limited one returns
			// less, such as 128. When AES is missing, no update is reported.
			return Cipher.getMaxAllowedKeyLength("AES") < UNLIMITED_AES;
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
	}

	/**
	 * @return the strength of the given policy of the running Java: unlimited when it grants CryptoAllPermission
	 */
	public static PolicyStrength lookup(PolicyType type) throws CryptoException {
		return ALL_PERMISSION.matcher(describe(type)).find() ? PolicyStrength.UNLIMITED : PolicyStrength.LIMITED;
	}

	/**
	 * @return the text of the given policy file in the running Java's active policy directory (crypto.policy)
	 */
	public static String describe(PolicyType type) throws CryptoException {
		// For crypto.policy=unlimited and LOCAL_POLICY, this reads
		// java.home/conf/security/policy/unlimited/default_local.policy.
		Path file = Paths.get(System.getProperty("java.home"), "conf", "security", "policy",
				Security.getProperty("crypto.policy"), type.fileName());
		try {
			return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new CryptoException(e.getMessage(), e);
		}
	}
}
