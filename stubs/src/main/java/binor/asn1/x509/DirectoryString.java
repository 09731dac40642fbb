/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.ASN1String;
import binor.asn1.BMPString;
import binor.asn1.CodingException;
import binor.asn1.PrintableString;
import binor.asn1.TeletexString;
import binor.asn1.UTF8String;
import binor.asn1.UniversalString;

/** A directory string: a TeletexString, PrintableString, UniversalString, UTF8String or BMPString. */
public class DirectoryString {

    private ASN1String value;

    public void decode(ASN1Object obj) throws CodingException {
        if (!(obj instanceof TeletexString || obj instanceof PrintableString || obj instanceof UniversalString
                || obj instanceof UTF8String || obj instanceof BMPString)) {
            throw new CodingException("Not a directory string: " + obj);
        }
        value = (ASN1String) obj;
    }

    public ASN1String getValue() {
        return value;
    }
}
