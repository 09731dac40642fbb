/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.GeneralizedTime;

/** The invalidity date CRL entry extension: a GeneralizedTime. */
public class InvalidityDate {

    private GeneralizedTime value;

    public void decode(ASN1Object obj) throws CodingException {
        value = Bc.expect(obj, GeneralizedTime.class);
    }

    public GeneralizedTime get() {
        return value;
    }
}
