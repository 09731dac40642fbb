/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

/** A character string of one of the ASN.1 string types. */
public abstract class ASN1String extends ASN1Object {

    String value;

    ASN1String(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
