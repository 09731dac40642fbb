/*
 * Makes EC key pairs and X.509 v3 certificates for tests. certificate fills in the TBS part, signs
 * its DER with the issuer's key and parses the assembled sequence through the JDK
 * CertificateFactory. onEdt runs test code on the Swing event thread and rethrows any failure on
 * the caller's thread.
 */
package com.tormenex.crypto.keystore;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.junit.jupiter.api.function.Executable;

/**
 * Test helper: EC key pairs and certificates made in the test; Swing work on the event thread.
 */
public class TestStores
{
    /**
     * One day in milliseconds. It is a long, so validDays * DAY is computed in long arithmetic and
     * cannot overflow an int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static KeyPair keyPair () throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance ("EC");
        // 256-bit EC keys, to match the SHA256withECDSA signatures that certificate makes.
        generator.initialize (256);
        return generator.generateKeyPair ();
    }

    /** A certificate for the key, signed by the issuer's key, ending validDays from now (negative: expired). */
    public static X509Certificate certificate (PublicKey key, String subject, String issuer, PrivateKey issuerKey,
        int validDays) throws Exception
    {
        long now = System.currentTimeMillis ();
        V3TBSCertificateGenerator generator = new V3TBSCertificateGenerator ();
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier (X9ObjectIdentifiers.ecdsa_with_SHA256);
        // The serial is the current time in milliseconds, so two certificates made in the same
        // millisecond share a serial.
        generator.setSerialNumber (new ASN1Integer (BigInteger.valueOf (now)));
        generator.setSignature (algorithm);
        generator.setIssuer (new X500Name ("CN=" + issuer));
        generator.setSubject (new X500Name ("CN=" + subject));
        // The start date is ten days back. A validDays of -5 gives a certificate that expired five
        // days ago, with its start still before its end. Below -10, the end comes before the
        // start.
        generator.setStartDate (new Time (new Date (now - 10 * DAY)));
        generator.setEndDate (new Time (new Date (now + validDays * DAY)));
        generator.setSubjectPublicKeyInfo (SubjectPublicKeyInfo.getInstance (key.getEncoded ()));
        TBSCertificate tbs = generator.generateTBSCertificate ();
        Signature signature = Signature.getInstance ("SHA256withECDSA");
        // issuerKey must be an EC private key; otherwise initSign throws InvalidKeyException.
        signature.initSign (issuerKey);
        signature.update (tbs.getEncoded ());
        ASN1EncodableVector certificate = new ASN1EncodableVector ();
        certificate.add (tbs);
        // The same algorithm identifier goes into the TBS signature field and the outer field,
        // which X.509 requires to match.
        certificate.add (algorithm);
        certificate.add (new DERBitString (signature.sign ()));
        return (X509Certificate) CertificateFactory.getInstance ("X.509").generateCertificate (
            new ByteArrayInputStream (new DERSequence (certificate).getEncoded ()));
    }

    public static X509Certificate selfSigned (KeyPair pair, String name, int validDays) throws Exception
    {
        return certificate (pair.getPublic (), name, name, pair.getPrivate (), validDays);
    }

    /** Runs the body on the event dispatch thread, as the program's own Swing code runs. */
    public static void onEdt (Executable body) throws Throwable
    {
        // A one-element array lets the lambda hand the failure back. Catching inside the runnable
        // keeps invokeAndWait from wrapping it, so callers see the original exception type.
        Throwable[] failure = new Throwable[1];
        // invokeAndWait blocks until the body finishes, and it throws an Error when called on the
        // event thread itself.
        SwingUtilities.invokeAndWait (() -> {
            try
            {
                body.execute ();
            } catch (Throwable t)
            {
                failure[0] = t;
            }
        });
        if (failure[0] != null)
            throw failure[0];
    }
}
