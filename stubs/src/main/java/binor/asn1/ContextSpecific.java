/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;

/** A tagged value; an implicitly tagged one cannot be read without knowing its type. */
public class ContextSpecific extends ASN1Object {

    private final ASN1TaggedObject tagged;

    ContextSpecific(ASN1TaggedObject tagged) {
        this.tagged = tagged;
    }

    public boolean isImplicitlyTagged() {
        return !tagged.isExplicit();
    }

    public ASN1Object getASN1Object() throws CodingException {
        try {
            return fromBc(tagged.getExplicitBaseObject().toASN1Primitive());
        } catch (IllegalStateException e) {
            throw new CodingException("Implicitly tagged value: " + e.getMessage(), e);
        }
    }

    @Override
    ASN1Primitive toBc() {
        return tagged;
    }
}
