/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

public class SEQUENCE extends ConstructedType {

    public void addComponent(ASN1Object component) {
        components.add(component);
    }

    public ASN1Object componentAt(int index) {
        return components.get(index);
    }

    public int size() {
        return components.size();
    }

    @Override
    ASN1Primitive toBc() throws CodingException {
        return new DERSequence(bcComponents());
    }
}
