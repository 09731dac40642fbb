/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** An attribute value of any type, decoded from its DER encoding. */
public class AttributeValue {

    private final ASN1Object value;

    public AttributeValue(byte[] der) throws CodingException {
        value = ASN1Object.decodeDER(der);
    }

    public ASN1Object get() {
        return value;
    }
}
