/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.OBJECT_IDENTIFIER;

public class PolicyQualifierId {

    private final OBJECT_IDENTIFIER oid;

    public PolicyQualifierId(OBJECT_IDENTIFIER oid) {
        this.oid = oid;
    }

    public OBJECT_IDENTIFIER get() {
        return oid;
    }
}
