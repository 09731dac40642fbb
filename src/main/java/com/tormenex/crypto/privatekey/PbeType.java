/*
 * Offers a single PBES2 scheme. Its JCA name selects both the key factory and the cipher in
 * PrivateKeyUtil, and its OID goes into the encrypted key's AlgorithmIdentifier.
 */
package com.tormenex.crypto.privatekey;

/**
 * Password-based encryption schemes for private keys (PBES2), with their JCA names and OIDs.
 */
public enum PbeType
{
    SHA256_256BIT_AES ("PBEWithHmacSHA256AndAES_256", "1.2.840.113549.1.5.13");

    private final String jce;
    private final String oid;

    private PbeType (String jce, String oid)
    {
        this.jce = jce;
        this.oid = oid;
    }

    public String jce ()
    {
        return jce;
    }

    public String oid ()
    {
        return oid;
    }
}
