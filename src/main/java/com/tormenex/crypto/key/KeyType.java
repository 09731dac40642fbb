/*
 * Pairs each supported public key type with its key algorithm OID, returned by oid().
 */
package com.tormenex.crypto.key;

/**
 * Public key types that a licence certificate can hold, with their key algorithm OIDs.
 */
public enum KeyType {

    RSA("1.2.840.113549.1.1.1"),
    DSA("1.2.840.10040.4.1");

    private final String oid;

    KeyType(String oid) {
        this.oid = oid;
    }

    public String oid() {
        return oid;
    }
}
