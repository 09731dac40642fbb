/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.INTEGER;

/** The inhibit any-policy extension: an INTEGER. */
public class InhibitAnyPolicy {

    private SkipCerts skipCerts;

    public void decode(ASN1Object obj) throws CodingException {
        skipCerts = new SkipCerts(Bc.expect(obj, INTEGER.class));
    }

    public ASN1Object encode() throws CodingException {
        return Bc.expect(skipCerts.get(), INTEGER.class);
    }

    public SkipCerts get() {
        return skipCerts;
    }

    public void set(SkipCerts skipCerts) {
        this.skipCerts = skipCerts;
    }
}
