/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Primitive;

public class BOOLEAN extends ASN1Object {

    private final boolean value;

    public BOOLEAN(boolean value) {
        this.value = value;
    }

    public Boolean getValue() {
        return value;
    }

    @Override
    ASN1Primitive toBc() {
        return ASN1Boolean.getInstance(value);
    }
}
