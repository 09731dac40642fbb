/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import java.util.Vector;

import org.bouncycastle.asn1.ASN1EncodableVector;

/** A value made of component values, kept in their order. */
public abstract class ConstructedType extends ASN1Object {

    final Vector<ASN1Object> components = new Vector<>();

    public Vector<ASN1Object> getComponents() {
        return components;
    }

    ASN1EncodableVector bcComponents() throws CodingException {
        ASN1EncodableVector v = new ASN1EncodableVector(components.size());
        for (ASN1Object component : components) {
            v.add(component.toBc());
        }
        return v;
    }
}
