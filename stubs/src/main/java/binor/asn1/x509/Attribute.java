/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.CodingException;
import binor.asn1.SET;

/** An attribute: its type and its SET of values. */
public class Attribute {

    private final AttributeType type;
    private final SET values;

    Attribute(org.bouncycastle.asn1.x509.Attribute bc) throws CodingException {
        type = new AttributeType(Bc.oid(bc.getAttrType()));
        values = (SET) Bc.fromBc(bc.getAttrValues());
    }

    public AttributeType getType() {
        return type;
    }

    public SET getValues() {
        return values;
    }
}
