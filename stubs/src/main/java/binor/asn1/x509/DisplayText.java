/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1String;
import binor.asn1.BMPString;
import binor.asn1.CodingException;
import binor.asn1.IA5String;
import binor.asn1.UTF8String;
import binor.asn1.VisibleString;

/** A text of a user notice: an IA5String, VisibleString, BMPString or UTF8String of 1 to 200 characters. */
public class DisplayText {

    private static final int MAXIMUM_SIZE = 200;

    private ASN1String value;

    public ASN1String getValue() {
        return value;
    }

    public void setValue(ASN1String value) throws CodingException {
        if (!(value instanceof IA5String || value instanceof VisibleString
                || value instanceof BMPString || value instanceof UTF8String)) {
            throw new CodingException("Not a display text type: " + value);
        }
        int length = value.getValue().length();
        if (length < 1 || length > MAXIMUM_SIZE) {
            throw new CodingException("Display text of " + length + " characters, not 1 to " + MAXIMUM_SIZE);
        }
        this.value = value;
    }

    static DisplayText of(org.bouncycastle.asn1.x509.DisplayText bc) throws CodingException {
        if (bc == null) {
            return null;
        }
        DisplayText text = new DisplayText();
        text.value = Bc.expect(Bc.fromBc(bc), ASN1String.class);
        return text;
    }

    static org.bouncycastle.asn1.x509.DisplayText toBc(DisplayText text) throws CodingException {
        return text == null ? null : org.bouncycastle.asn1.x509.DisplayText.getInstance(Bc.toBc(text.value));
    }
}
