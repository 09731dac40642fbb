/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.INTEGER;

public class CertificateSerialNumber {

    private final INTEGER value;

    CertificateSerialNumber(INTEGER value) {
        this.value = value;
    }

    public INTEGER get() {
        return value;
    }
}
