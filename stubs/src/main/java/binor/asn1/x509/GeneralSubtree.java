/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.math.BigInteger;

import binor.asn1.CodingException;
import binor.asn1.INTEGER;

/** A subtree of names: its base and the minimum and maximum distance (the maximum may be absent). */
public class GeneralSubtree {

    private final GeneralName base;
    private final BaseDistance minimum;
    private final BaseDistance maximum;

    public GeneralSubtree(GeneralName base, BaseDistance minimum, BaseDistance maximum) {
        this.base = base;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    GeneralSubtree(org.bouncycastle.asn1.x509.GeneralSubtree bc) throws CodingException {
        this(new GeneralName(bc.getBase()), distance(bc.getMinimum()), distance(bc.getMaximum()));
    }

    private static BaseDistance distance(BigInteger value) {
        return value == null ? null : new BaseDistance(new INTEGER(value));
    }

    private static BigInteger value(BaseDistance distance) {
        return distance == null ? null : distance.get().getValue();
    }

    public GeneralName getBase() {
        return base;
    }

    public BaseDistance getMinimum() {
        return minimum;
    }

    public BaseDistance getMaximum() {
        return maximum;
    }

    org.bouncycastle.asn1.x509.GeneralSubtree toBc() {
        return new org.bouncycastle.asn1.x509.GeneralSubtree(base.toBc(), value(minimum), value(maximum));
    }
}
