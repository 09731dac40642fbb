/*
 * Lists the supported signature algorithms with the JCA name used for signing and the OID used in
 * encodings; resolveOid maps an OID back to its constant.
 */
package com.tormenex.crypto.signature;

/**
 * Signature algorithms for RSA and DSA keys: JCA name and OID.
 */
public enum SignatureAlgorithm {

    SHA1_WITH_RSA("SHA1withRSA", "1.2.840.113549.1.1.5"),
    SHA256_WITH_RSA("SHA256withRSA", "1.2.840.113549.1.1.11"),
    SHA1_WITH_DSA("SHA1withDSA", "1.2.840.10040.4.3"),
    SHA256_WITH_DSA("SHA256withDSA", "2.16.840.1.101.3.4.3.2");

    private final String jce;
    private final String oid;

    SignatureAlgorithm(String jce, String oid) {
        this.jce = jce;
        this.oid = oid;
    }

    /** @return the algorithm name for <code>java.security.Signature</code> */
    public String jce() {
        return jce;
    }

    public String oid() {
        return oid;
    }

    /**
     * @param oid an algorithm OID
     * @return the algorithm with that OID, or null if none
     */
    public static SignatureAlgorithm resolveOid(String oid) {
        // Linear, exact string match; an unknown OID or null returns null.
        for (SignatureAlgorithm algorithm : values()) {
            if (algorithm.oid.equals(oid)) {
                return algorithm;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Lists and logs show the JCA name, such as SHA256withRSA.
        return jce;
    }
}
