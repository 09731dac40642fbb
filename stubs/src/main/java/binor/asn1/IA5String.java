/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERIA5String;

public class IA5String extends ASN1String {

    public IA5String() {
        super(null);
    }

    public IA5String(String value) {
        super(value);
    }

    /** Takes the value of a decoded IA5String. */
    public void decode(ASN1Object obj) throws CodingException {
        if (!(obj instanceof IA5String)) {
            throw new CodingException("Not a IA5String: " + obj);
        }
        value = ((ASN1String) obj).getValue();
    }

    @Override
    ASN1Primitive toBc() {
        return new DERIA5String(value, true);
    }
}
