/*
 * Produces certificates and CRLs for the tests by filling BouncyCastle TBS generators and signing
 * their DER form with one EC key pair made when the class loads. The results are parsed through
 * the JDK CertificateFactory. Every certificate shares the same serial, self-issued name, validity
 * window and public key, so tests vary only the extensions. The private sign step wraps any TBS
 * structure into the outer signed SEQUENCE, which lets certificates and CRLs share it.
 */
package com.tormenex.x500;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V2TBSCertListGenerator;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

/**
 * Certificates and CRLs with given extensions, built and signed with BouncyCastle for the tests.
 */
public final class TestCertificates {

    /**
     * Created once during static initialization; if EC generation fails, class initialization
     * fails and every test that uses this class errors.
     */
    public static final KeyPair KEY_PAIR = generateKeyPair();

    /**
     * The same identifier goes into the TBS structure and into the outer signed SEQUENCE, where
     * the two must match, and it agrees with the SHA256withECDSA algorithm used in sign.
     */
    private static final AlgorithmIdentifier SIGNATURE_ALGORITHM = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);

    private static final X500Name ISSUER = new X500Name("CN=Test CA,O=Acme");

    private TestCertificates() {
    }

    /**
     * Each call gives a fresh certificate with serial 4660 and issuer equal to subject; only the
     * extensions passed in differ between calls.
     */
    public static X509Certificate certificate(org.bouncycastle.asn1.x509.Extension... extensions) throws Exception {
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(4660));
        tbs.setSignature(SIGNATURE_ALGORITHM);
        tbs.setIssuer(ISSUER);
        tbs.setSubject(ISSUER);
        // Both validity bounds are fixed, from time zero to 2000000000000 milliseconds after it,
        // so every certificate built here has the same window.
        tbs.setStartDate(new Time(new Date(0)));
        tbs.setEndDate(new Time(new Date(2000000000000L)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(KEY_PAIR.getPublic().getEncoded()));
        tbs.setExtensions(new Extensions(extensions));
        // CertificateFactory only parses the signed bytes, and the signature is not verified here.
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(sign(tbs.generateTBSCertificate())));
    }

    /** A CRL with one revoked certificate, serial number 7. */
    public static X509CRL crl(Extensions crlExtensions, Extensions entryExtensions) throws Exception {
        // No nextUpdate is set, and thisUpdate and the revocation time are both time zero.
        V2TBSCertListGenerator tbs = new V2TBSCertListGenerator();
        tbs.setSignature(SIGNATURE_ALGORITHM);
        tbs.setIssuer(ISSUER);
        tbs.setThisUpdate(new Time(new Date(0)));
        // entryExtensions attach to this single entry with serial 7, while crlExtensions apply to
        // the whole list.
        tbs.addCRLEntry(new ASN1Integer(7), new Time(new Date(0)), entryExtensions);
        tbs.setExtensions(crlExtensions);
        return (X509CRL) CertificateFactory.getInstance("X.509")
                .generateCRL(new ByteArrayInputStream(sign(tbs.generateTBSCertList())));
    }

    /**
     * Signs the DER bytes of the TBS structure and returns SEQUENCE { tbs, algorithm, signature
     * BIT STRING }, the outer shape shared by X.509 certificates and CRLs.
     */
    private static byte[] sign(ASN1Object tbs) throws Exception {
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(KEY_PAIR.getPrivate());
        signature.update(tbs.getEncoded(ASN1Encoding.DER));
        return new DERSequence(new ASN1Encodable[] { tbs, SIGNATURE_ALGORITHM, new DERBitString(signature.sign()) })
                .getEncoded(ASN1Encoding.DER);
    }

    /**
     * Checked exceptions from the provider are rethrown unchecked because a static field
     * initializer cannot throw them.
     */
    private static KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            // 256-bit EC keys, matching the ECDSA with SHA-256 signature algorithm declared above.
            generator.initialize(256);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
