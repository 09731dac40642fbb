/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509.netscape;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.IA5String;

/** The Netscape CA revocation URL extension: an IA5String. */
public class NetscapeCARevocationUrl extends NetscapeString {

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
