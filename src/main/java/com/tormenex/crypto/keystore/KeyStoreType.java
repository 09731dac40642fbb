/*
 * Maps each supported key store type to its JCA type name, and back again through resolveJce.
 */
package com.tormenex.crypto.keystore;

/**
 * The key store types this program opens and creates, with their JCA names.
 */
public enum KeyStoreType
{
    JKS ("JKS"),
    JCEKS ("JCEKS"),
    PKCS12 ("PKCS12"),
    BKS ("BKS");

    private final String jce;

    private KeyStoreType (String jce)
    {
        this.jce = jce;
    }

    public String jce ()
    {
        return jce;
    }

    /**
     * The type with the given JCA name, or null when there is none.
     */
    public static KeyStoreType resolveJce (String jce)
    {
        // Exact, case-sensitive match: resolveJce("pkcs12") and resolveJce(null) both return null.
        for (KeyStoreType type : values ())
        {
            if (type.jce.equals (jce))
                return type;
        }
        return null;
    }
}
