/*
 * Classifies an alias by the class of its entry. A missing alias or an entry of another kind gives
 * false, and an unloaded store throws KeyStoreException.
 */
package com.tormenex.crypto.keystore;

import java.security.KeyStore;
import java.security.KeyStoreException;

/**
 * Tells the kind of a key store entry.
 */
public class EntryTypes
{
    public static boolean isCertificateEntry (String alias, KeyStore keyStore) throws KeyStoreException
    {
        return keyStore.entryInstanceOf (alias, KeyStore.TrustedCertificateEntry.class);
    }

    public static boolean isPrivateKeyEntry (String alias, KeyStore keyStore) throws KeyStoreException
    {
        return keyStore.entryInstanceOf (alias, KeyStore.PrivateKeyEntry.class);
    }
}
