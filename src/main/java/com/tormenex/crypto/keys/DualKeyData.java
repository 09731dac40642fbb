/*
 * Computes both identifiers once in the constructor and hands back the stored arrays.
 */
package com.tormenex.crypto.keys;

import com.tormenex.crypto.CryptoException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * The two key identifiers of a public key (RFC 5280, 4.2.1.2): the primary is the
 * 160-bit SHA-1 hash of the subjectPublicKey bits, the secondary the type field 0100
 * followed by the least significant 60 bits of that hash.
 */
public class DualKeyData {

	private final byte[] primary;
	private final byte[] secondary;

	public DualKeyData(PublicKey publicKey) throws CryptoException {
		// Hashes only the BIT STRING contents of the SubjectPublicKeyInfo, not its whole encoding.
		byte[] keyBits = SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()).getPublicKeyData().getBytes();
		try {
			primary = MessageDigest.getInstance("SHA-1").digest(keyBits);
		} catch (NoSuchAlgorithmException e) {
			throw new CryptoException(e.getMessage(), e);
		}
		secondary = Arrays.copyOfRange(primary, primary.length - 8, primary.length);
		// Takes bytes 12 to 19 of the 20-byte hash and forces the top four bits to 0100. For
		// example, a first byte of 0xAB becomes (0xAB & 0x0F) | 0x40 = 0x4B.
		secondary[0] = (byte) ((secondary[0] & 0x0F) | 0x40);
	}

	public byte[] getPrimary() {
		return primary;
	}

	public byte[] getSecondary() {
		return secondary;
	}
}
