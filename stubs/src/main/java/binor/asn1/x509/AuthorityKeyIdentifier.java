/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1OctetString;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.INTEGER;
import binor.asn1.OCTET_STRING;

/** The authority key identifier extension; each of its parts may be absent (null). */
public class AuthorityKeyIdentifier {

    private KeyIdentifier keyIdentifier;
    private GeneralNames authorityCertIssuer;
    private CertificateSerialNumber authorityCertSerialNumber;

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.AuthorityKeyIdentifier bc =
                Bc.parse(obj, org.bouncycastle.asn1.x509.AuthorityKeyIdentifier::getInstance);
        ASN1OctetString id = bc.getKeyIdentifierObject();
        BigInteger serial = bc.getAuthorityCertSerialNumber();
        keyIdentifier = id == null ? null : new KeyIdentifier(new OCTET_STRING(id.getOctets()));
        authorityCertIssuer = GeneralNames.of(bc.getAuthorityCertIssuer());
        authorityCertSerialNumber = serial == null ? null : new CertificateSerialNumber(new INTEGER(serial));
    }

    public KeyIdentifier getKeyIdentifier() {
        return keyIdentifier;
    }

    public GeneralNames getAuthorityCertIssuer() {
        return authorityCertIssuer;
    }

    public CertificateSerialNumber getAuthorityCertSerialNumber() {
        return authorityCertSerialNumber;
    }
}
