/*
 * Decides which provider backs each key store type. getInstance picks the provider, create loads
 * the result empty, and copy round-trips a loaded store through memory. bouncyCastle registers the
 * BouncyCastle provider with the JVM the first time it is needed and reuses it after that.
 */
package com.tormenex.crypto.keystore;

import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.SecretKey;
import com.tormenex.jce.provider.LazgoProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Creates, copies and queries key stores.
 */
public class KeyStoreUtil
{
    /**
     * A new, empty key store of the given type. PKCS#12 stores come from the Lazgo provider and BKS stores from
     * BouncyCastle; both protect every key of a PKCS#12 store with the store password.
     */
    public static KeyStore create (KeyStoreType type)
        throws GeneralSecurityException, IOException
    {
        KeyStore keyStore = getInstance (type);
        // Loading from a null stream initialises an empty store; without any load, the store
        // rejects other calls with KeyStoreException.
        keyStore.load (null, null);
        return keyStore;
    }

    /**
     * An unloaded key store of the given type.
     */
    public static KeyStore getInstance (KeyStoreType type) throws KeyStoreException
    {
        if (type == KeyStoreType.JKS || type == KeyStoreType.JCEKS)
            return KeyStore.getInstance (type.jce ());
        // Each PKCS#12 store gets a fresh LazgoProvider instance rather than a registered one.
        if (type == KeyStoreType.PKCS12)
            return KeyStore.getInstance (type.jce (), new LazgoProvider ());
        // BKS, and any type not tested above, comes from BouncyCastle.
        return KeyStore.getInstance (type.jce (), bouncyCastle ());
    }

    /**
     * A deep copy of the key store: entries keep their own passwords.
     */
    public static KeyStore copy (KeyStore keyStore) throws CryptoException
    {
        // A throwaway random password protects only the in-memory serialisation; the finally block
        // wipes it, on failure as well.
        SecretKey password = SecretKey.generate ();
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream ();
            keyStore.store (out, password.getPassword ());
            // Uses the same type and provider as the source, so the bytes written above can be
            // read back.
            KeyStore copy = KeyStore.getInstance (keyStore.getType (), keyStore.getProvider ());
            copy.load (new ByteArrayInputStream (out.toByteArray ()), password.getPassword ());
            return copy;
        } catch (GeneralSecurityException | IOException ex)
        {
            throw new CryptoException (ex);
        } finally
        {
            password.clear ();
        }
    }

    public static boolean isKeyEntry (String alias, KeyStore keyStore) throws KeyStoreException
    {
        return keyStore.isKeyEntry (alias);
    }

    public static Provider bouncyCastle ()
    {
        Provider provider = Security.getProvider (BouncyCastleProvider.PROVIDER_NAME);
        if (provider == null)
        {
            provider = new BouncyCastleProvider ();
            Security.addProvider (provider);
        }
        return provider;
    }
}
