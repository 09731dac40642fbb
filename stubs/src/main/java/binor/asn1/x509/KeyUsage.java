/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.BIT_STRING;
import binor.asn1.CodingException;

/** The key usage extension: a BIT STRING. */
public class KeyUsage {

    private BIT_STRING value;

    public void decode(ASN1Object obj) throws CodingException {
        value = Bc.expect(obj, BIT_STRING.class);
    }

    public ASN1Object encode() throws CodingException {
        return Bc.expect(value, BIT_STRING.class);
    }

    public BIT_STRING get() {
        return value;
    }

    public void set(BIT_STRING value) {
        this.value = value;
    }
}
