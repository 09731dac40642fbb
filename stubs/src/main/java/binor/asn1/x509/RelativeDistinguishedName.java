/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import org.bouncycastle.asn1.x500.RDN;

import binor.asn1.CodingException;

/** One RDN of a distinguished name: a set of attribute types and values. */
public class RelativeDistinguishedName {

    private final AttributeTypeAndValue[] values;

    RelativeDistinguishedName(RDN bc) throws CodingException {
        org.bouncycastle.asn1.x500.AttributeTypeAndValue[] atvs = bc.getTypesAndValues();
        values = new AttributeTypeAndValue[atvs.length];
        for (int i = 0; i < atvs.length; i++) {
            values[i] = new AttributeTypeAndValue(atvs[i]);
        }
    }

    public AttributeTypeAndValue[] getAttributeTypeAndValues() {
        return values.clone();
    }
}
