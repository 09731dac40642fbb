/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.OCTET_STRING;

/** The subject key identifier extension: an OCTET STRING. */
public class SubjectKeyIdentifier {

    private KeyIdentifier keyIdentifier;

    public void decode(ASN1Object obj) throws CodingException {
        keyIdentifier = new KeyIdentifier(new OCTET_STRING(
                Bc.parse(obj, org.bouncycastle.asn1.x509.SubjectKeyIdentifier::getInstance).getKeyIdentifier()));
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> new org.bouncycastle.asn1.x509.SubjectKeyIdentifier(keyIdentifier.get().getValue()));
    }

    public KeyIdentifier get() {
        return keyIdentifier;
    }

    public void set(KeyIdentifier keyIdentifier) {
        this.keyIdentifier = keyIdentifier;
    }
}
