/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import java.nio.charset.Charset;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERUniversalString;

/** A string of four-octet (UCS-4) characters. */
public class UniversalString extends ASN1String {

    private static final Charset UCS4 = Charset.forName("UTF-32BE");

    UniversalString(byte[] octets) {
        super(new String(octets, UCS4));
    }

    @Override
    ASN1Primitive toBc() {
        return new DERUniversalString(value.getBytes(UCS4));
    }
}
