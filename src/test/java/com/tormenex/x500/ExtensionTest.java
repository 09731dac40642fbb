/*
 * Builds X.509 extension values with BouncyCastle, embeds each in a signed certificate or CRL from
 * TestCertificates, reads the raw value back and checks the text that the project's
 * Extension.getDisplayValue renders. The cases cover general names, access information, policies,
 * key purposes, bit-flag usages, name constraints, CRL and CRL-entry extensions and Netscape
 * extensions. They also cover the fallback for an unknown OID and the error on an undecodable
 * value. Nesting shows as four spaces of indent per level, and every line, the last included, ends
 * with a newline.
 */
package com.tormenex.x500;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.cert.X509CRL;
import java.security.cert.X509Extension;
import java.util.Arrays;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.GeneralSubtree;
import org.bouncycastle.asn1.x509.IssuingDistributionPoint;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.NameConstraints;
import org.bouncycastle.asn1.x509.NoticeReference;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.PolicyQualifierInfo;
import org.bouncycastle.asn1.x509.UserNotice;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.junit.jupiter.api.Test;

import binor.asn1.CodingException;

import com.tormenex.text.ByteFormatter;

/**
 * Extension.getDisplayValue on extensions of certificates and CRLs. Its labels are hidden strings (empty here), so
 * the lines show the values that are not put into a label.
 */
class ExtensionTest {

    /**
     * Shorthand for BouncyCastle's subjectAlternativeName OID, needed because BouncyCastle's
     * Extension class clashes by name with the project's Extension in this package.
     */
    private static final ASN1ObjectIdentifier SAN = org.bouncycastle.asn1.x509.Extension.subjectAlternativeName;

    @Test
    void namesShowOneFormattedNamePerLine() throws Exception {
        // One name of each of four kinds; GeneralName turns the IP text into address octets, so
        // the display must format those octets back into dotted form.
        GeneralNames names = new GeneralNames(new GeneralName[] {
                new GeneralName(GeneralName.rfc822Name, "bob@example.org"),
                new GeneralName(GeneralName.dNSName, "example.org"),
                new GeneralName(GeneralName.iPAddress, "192.168.1.1"),
                new GeneralName(new X500Name("O=Acme,CN=Bob")) });
        // The directory name was built as O=Acme,CN=Bob but prints with Bob first, the same
        // last-to-first order that PrincipalFormatterTest checks.
        assertEquals("RFC 822 Name: bob@example.org\nDNS Name: example.org\nIP Address: 192.168.1.1\n"
                + "Directory Name: =Bob,=Acme\n", display(SAN, names));

        AuthorityInformationAccess aia = new AuthorityInformationAccess(X509ObjectIdentifiers.ocspAccessMethod,
                new GeneralName(GeneralName.uniformResourceIdentifier, "http://ocsp.example.org"));
        // Only the URI line carries a value: the lines above it are labels at indent levels zero
        // and one, and the URI sits at level two with eight spaces.
        assertEquals("\n    \n    \n        URI: http://ocsp.example.org\n",
                display(org.bouncycastle.asn1.x509.Extension.authorityInfoAccess, aia));
    }

    @Test
    void policiesShowQualifierKindsAndKeyPurposes() throws Exception {
        // A user notice with an organization, two notice numbers and explicit text, placed as the
        // second qualifier after a CPS pointer URI.
        UserNotice notice = new UserNotice(new NoticeReference("Acme", new Vector<Object>(Arrays.asList(1, 2))), "Careful");
        PolicyInformation policy = new PolicyInformation(new ASN1ObjectIdentifier("1.2.3.4"),
                new DERSequence(new ASN1Encodable[] { new PolicyQualifierInfo("http://cps.example.org"),
                        new PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice, notice) }));
        String text = display(org.bouncycastle.asn1.x509.Extension.certificatePolicies, new CertificatePolicies(policy));
        // Qualifier kinds are printed by name at twelve spaces of indent, three levels below the
        // top.
        assertTrue(text.contains("\n            CPS Pointer\n"), text);
        assertTrue(text.contains("\n            User Notice\n"), text);

        ExtendedKeyUsage eku = new ExtendedKeyUsage(new KeyPurposeId[] { KeyPurposeId.id_kp_serverAuth,
                KeyPurposeId.getInstance(new ASN1ObjectIdentifier("1.2.3.5")) });
        assertEquals("TLS Web Server Authentication\n1.2.3.5\n",
                display(org.bouncycastle.asn1.x509.Extension.extendedKeyUsage, eku));
    }

    @Test
    void keyUsageShowsEachSetBitAndNameConstraintsEachSubtree() throws Exception {
        // decipherOnly lies in the second octet of the KeyUsage bit string, so this value spans
        // two octets although only three bits are set.
        KeyUsage keyUsage = new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyCertSign | KeyUsage.decipherOnly);
        // Each set bit gives one line, so three set bits give three line breaks.
        assertEquals("\n\n\n", display(org.bouncycastle.asn1.x509.Extension.keyUsage, keyUsage));

        // One permitted subtree holds a DNS name and one excluded subtree holds an IP address with
        // mask; both appear three levels deep, at twelve spaces.
        NameConstraints constraints = new NameConstraints(
                new GeneralSubtree[] { new GeneralSubtree(new GeneralName(GeneralName.dNSName, "example.org")) },
                new GeneralSubtree[] { new GeneralSubtree(new GeneralName(GeneralName.iPAddress, "10.0.0.0/255.0.0.0")) });
        String text = display(org.bouncycastle.asn1.x509.Extension.nameConstraints, constraints);
        assertTrue(text.contains("\n            DNS Name: example.org\n"), text);
        assertTrue(text.contains("\n            IP Address: 10.0.0.0/255.0.0.0\n"), text);
    }

    @Test
    void crlAndCrlEntryExtensions() throws Exception {
        ExtensionsGenerator crlExtensions = new ExtensionsGenerator();
        // CRL number 31 is a non-critical CRL extension, and the issuing distribution point below
        // is critical, with both of its only-contains flags false.
        crlExtensions.addExtension(org.bouncycastle.asn1.x509.Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(31)));
        crlExtensions.addExtension(org.bouncycastle.asn1.x509.Extension.issuingDistributionPoint, true,
                new IssuingDistributionPoint(new DistributionPointName(new GeneralNames(
                        new GeneralName(GeneralName.uniformResourceIdentifier, "http://crl.example.org/1.crl"))), false, false));
        ExtensionsGenerator entryExtensions = new ExtensionsGenerator();
        // These two extensions go on the single revoked entry that TestCertificates.crl creates,
        // not on the CRL itself.
        entryExtensions.addExtension(org.bouncycastle.asn1.x509.Extension.instructionCode, false,
                new ASN1ObjectIdentifier("1.2.840.10040.2.3"));
        entryExtensions.addExtension(org.bouncycastle.asn1.x509.Extension.certificateIssuer, true,
                new GeneralNames(new GeneralName(new X500Name("CN=Other CA"))));
        X509CRL crl = TestCertificates.crl(crlExtensions.generate(), entryExtensions.generate());

        // The expected text is built with ByteFormatter.toHex, so the test follows whatever layout
        // that helper gives the number 31.
        assertEquals(ByteFormatter.toHex(BigInteger.valueOf(31)) + "\n", display(crl, org.bouncycastle.asn1.x509.Extension.cRLNumber));
        assertTrue(display(crl, org.bouncycastle.asn1.x509.Extension.issuingDistributionPoint)
                .startsWith("\n    \n        URI: http://crl.example.org/1.crl\n"));
        // X509CRLEntry implements X509Extension, so the entry's own extensions go through the same
        // display helper as the CRL's.
        X509Extension entry = crl.getRevokedCertificates().iterator().next();
        // The hold-instruction OID is rendered by name, here as Reject.
        assertEquals("Reject\n", display(entry, org.bouncycastle.asn1.x509.Extension.instructionCode));
        assertEquals("Directory Name: =Other CA\n", display(entry, org.bouncycastle.asn1.x509.Extension.certificateIssuer));
    }

    @Test
    void netscapeExtensions() throws Exception {
        // The base URL is an IA5String and prints as its text alone; in the certificate-type case
        // below, 0xa0 with 5 unused bits leaves three meaningful bits, of which bits 0 and 2 are
        // set.
        assertEquals("http://ns.example.org/\n",
                display(new ASN1ObjectIdentifier(ExtensionOid.NETSCAPE_BASE_URL.oid()), new DERIA5String("http://ns.example.org/")));
        // SSL client and S/MIME: one line each
        assertEquals("\n\n", display(new ASN1ObjectIdentifier(ExtensionOid.NETSCAPE_CERTIFICATE_TYPE.oid()),
                new DERBitString(new byte[] { (byte) 0xa0 }, 5)));
    }

    @Test
    void unknownOidShowsTheBytesAndBadValuesThrow() throws Exception {
        DERUTF8String value = new DERUTF8String("opaque");
        assertEquals(ByteFormatter.describeBytes(value.getEncoded()), display(new ASN1ObjectIdentifier("1.2.3.4"), value));
        // A UTF8String where a KeyUsage bit string is expected fails with CodingException instead
        // of falling back to the byte description.
        assertThrows(CodingException.class, () -> display(org.bouncycastle.asn1.x509.Extension.keyUsage, value));
    }

    /**
     * Wraps the value in a non-critical extension of a fresh certificate, so it goes through real
     * DER encoding and certificate parsing before display.
     */
    private static String display(ASN1ObjectIdentifier oid, ASN1Encodable value) throws Exception {
        return display(TestCertificates.certificate(
                new org.bouncycastle.asn1.x509.Extension(oid, false, value.toASN1Primitive().getEncoded())), oid);
    }

    private static String display(X509Extension source, ASN1ObjectIdentifier oid) throws Exception {
        // getExtensionValue gives the DER OCTET STRING around the value, and the Extension is
        // always built non-critical here, whatever the source marked.
        return new Extension(oid.getId(), source.getExtensionValue(oid.getId()), false).getDisplayValue();
    }
}
