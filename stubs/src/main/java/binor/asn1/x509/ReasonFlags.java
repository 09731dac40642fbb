/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.BIT_STRING;

/** The reasons of a distribution point, as a BIT STRING. */
public class ReasonFlags {

    private final BIT_STRING value;

    ReasonFlags(BIT_STRING value) {
        this.value = value;
    }

    static ReasonFlags of(org.bouncycastle.asn1.x509.ReasonFlags bc) throws binor.asn1.CodingException {
        return bc == null ? null : new ReasonFlags((BIT_STRING) Bc.fromBc(bc));
    }

    public BIT_STRING get() {
        return value;
    }
}
