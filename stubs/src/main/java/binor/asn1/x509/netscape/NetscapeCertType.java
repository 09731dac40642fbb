/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509.netscape;

import binor.asn1.ASN1Object;
import binor.asn1.BIT_STRING;
import binor.asn1.CodingException;

/** The Netscape certificate type extension: a BIT STRING. */
public class NetscapeCertType {

    private BIT_STRING value;

    public void decode(ASN1Object obj) throws CodingException {
        if (!(obj instanceof BIT_STRING)) {
            throw new CodingException("Not a BIT STRING: " + obj);
        }
        value = (BIT_STRING) obj;
    }

    public BIT_STRING get() {
        return value;
    }
}
