/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509.netscape;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.IA5String;

/** A Netscape certificate extension whose value is one IA5String. */
abstract class NetscapeString {

    IA5String value;

    public void decode(ASN1Object obj) throws CodingException {
        if (!(obj instanceof IA5String)) {
            throw new CodingException("Not an IA5String: " + obj);
        }
        value = (IA5String) obj;
    }

    public IA5String get() {
        return value;
    }

    public void set(IA5String value) {
        this.value = value;
    }

    public ASN1Object encode() throws CodingException {
        if (value == null) {
            throw new CodingException("No value");
        }
        return value;
    }
}
