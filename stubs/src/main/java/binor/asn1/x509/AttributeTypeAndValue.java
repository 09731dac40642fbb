/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;

import binor.asn1.CodingException;

public class AttributeTypeAndValue {

    private final AttributeType type;
    private final AttributeValue value;

    AttributeTypeAndValue(org.bouncycastle.asn1.x500.AttributeTypeAndValue bc) throws CodingException {
        type = new AttributeType(Bc.oid(bc.getType()));
        try {
            value = new AttributeValue(bc.getValue().toASN1Primitive().getEncoded(ASN1Encoding.DER));
        } catch (IOException e) {
            throw Bc.fail(e);
        }
    }

    public AttributeType getType() {
        return type;
    }

    public AttributeValue getValue() {
        return value;
    }
}
