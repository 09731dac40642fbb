/*
 * Encrypts a private key's encoded bytes with a password-derived key, wraps them with their
 * algorithm parameters in an EncryptedPrivateKeyInfo, and returns that as PEM text.
 */
package com.tormenex.crypto.privatekey;

import com.tormenex.crypto.SecretKey;

import java.io.IOException;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemWriter;

/**
 * Encodes private keys.
 */
public class PrivateKeyUtil
{
    private static final int ITERATIONS = 2048;

    /**
     * The key as a PEM-armoured PKCS#8 EncryptedPrivateKeyInfo, encrypted with the password.
     */
    public static String toEncryptedString (PrivateKey key, PbeType type, SecretKey password)
        throws GeneralSecurityException, IOException
    {
        // A fresh 20-byte random salt on every call means encrypting the same key twice gives
        // different output.
        byte[] salt = new byte[20];
        new SecureRandom ().nextBytes (salt);
        PBEParameterSpec spec = new PBEParameterSpec (salt, ITERATIONS);
        SecretKeyFactory factory = SecretKeyFactory.getInstance (type.jce ());
        // The same JCA name drives both the key factory and the cipher, so the derived key fits
        // the cipher it is used with.
        javax.crypto.SecretKey pbeKey = factory.generateSecret (new PBEKeySpec (password.getPassword ()));
        Cipher cipher = Cipher.getInstance (type.jce ());
        cipher.init (Cipher.ENCRYPT_MODE, pbeKey, spec);
        byte[] encrypted = cipher.doFinal (key.getEncoded ());

        AlgorithmIdentifier algorithm = new AlgorithmIdentifier (new ASN1ObjectIdentifier (type.oid ()),
            ASN1Primitive.fromByteArray (cipher.getParameters ().getEncoded ()));
        StringWriter text = new StringWriter ();
        // Closing the writer flushes its buffer into the StringWriter; reading the text before
        // that could give an incomplete PEM block.
        try (PemWriter writer = new PemWriter (text))
        {
            writer.writeObject (new PemObject ("ENCRYPTED PRIVATE KEY",
                new EncryptedPrivateKeyInfo (algorithm, encrypted).getEncoded ()));
        }
        return text.toString ();
    }
}
