/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.INTEGER;

/** A number of certificates that may follow. */
public class SkipCerts {

    private final INTEGER value;

    public SkipCerts(INTEGER value) {
        this.value = value;
    }

    static SkipCerts of(java.math.BigInteger value) {
        return value == null ? null : new SkipCerts(new INTEGER(value));
    }

    public INTEGER get() {
        return value;
    }
}
