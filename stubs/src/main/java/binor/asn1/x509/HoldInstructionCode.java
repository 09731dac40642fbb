/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.OBJECT_IDENTIFIER;

/** The hold instruction code CRL entry extension: an OBJECT IDENTIFIER. */
public class HoldInstructionCode {

    private OBJECT_IDENTIFIER value;

    public void decode(ASN1Object obj) throws CodingException {
        value = Bc.expect(obj, OBJECT_IDENTIFIER.class);
    }

    public OBJECT_IDENTIFIER get() {
        return value;
    }
}
