/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERPrintableString;

public class PrintableString extends ASN1String {

    public PrintableString() {
        super(null);
    }

    public PrintableString(String value) {
        super(value);
    }

    /** Takes the value of a decoded PrintableString. */
    public void decode(ASN1Object obj) throws CodingException {
        if (!(obj instanceof PrintableString)) {
            throw new CodingException("Not a PrintableString: " + obj);
        }
        value = ((ASN1String) obj).getValue();
    }

    @Override
    ASN1Primitive toBc() {
        return new DERPrintableString(value, true);
    }
}
