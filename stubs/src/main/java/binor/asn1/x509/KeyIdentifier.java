/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.OCTET_STRING;

public class KeyIdentifier {

    private final OCTET_STRING value;

    public KeyIdentifier(OCTET_STRING value) {
        this.value = value;
    }

    public OCTET_STRING get() {
        return value;
    }
}
