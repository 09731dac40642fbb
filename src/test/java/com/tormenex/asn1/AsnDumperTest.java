/*
 * Checks AsnDumper's text dumps of a certificate, a CRL, both halves of a key pair and a decoded
 * extension value. Each dumped value sits on its own line, indented four spaces per nesting level.
 * The revoked certificate's serial is four levels deep, so it gets sixteen spaces.
 */
package com.tormenex.asn1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.junit.jupiter.api.Test;

import com.tormenex.x500.TestCertificates;

/**
 * AsnDumper on certificates, CRLs, keys and extension values. Its type labels are hidden strings (empty here).
 */
class AsnDumperTest {

    private final AsnDumper dumper = new AsnDumper();

    @Test
    void dumpsCertificatesAndCrls() throws Exception {
        // The certificate carries a critical basic constraints extension that marks it as a CA.
        String certificate = dumper.dumpCertificate(TestCertificates.certificate(
                new Extension(Extension.basicConstraints, true, new BasicConstraints(true).getEncoded())));
        // the serial number, in the TBS certificate
        assertTrue(certificate.contains("\n        4660\n"), certificate);
        assertTrue(certificate.contains("Test CA\n"), certificate);
        // the serial number of the revoked certificate, in its entry in the TBS certificate list
        assertTrue(dumper.dumpCrl(TestCertificates.crl(null, null)).contains("\n                7\n"));
    }

    @Test
    void dumpsKeysAndExtensionValues() throws Exception {
        // Each key dump is checked only for one OID it must contain.
        assertTrue(dumper.dumpPublicKey(TestCertificates.KEY_PAIR.getPublic()).contains("1.2.840.10045.2.1"));
        assertTrue(dumper.dumpPrivateKey(TestCertificates.KEY_PAIR.getPrivate()).contains("1.2.840.10045.3.1.7"));

        X509Certificate certificate = TestCertificates.certificate(
                new Extension(Extension.basicConstraints, true, new BasicConstraints(3).getEncoded()));
        // getExtensionValue returns the DER OCTET STRING that wraps the extension value, and that
        // wrapper is passed in unchanged.
        com.tormenex.x500.Extension extension = new com.tormenex.x500.Extension(Extension.basicConstraints.getId(),
                certificate.getExtensionValue(Extension.basicConstraints.getId()), true);
        // BasicConstraints(3) encodes cA true and a path length of 3, the two values the dump
        // lists one level deep.
        assertEquals("\n\n    true\n    3\n\n", dumper.dumpEncodable(extension));
    }
}
