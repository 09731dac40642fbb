/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.ENUMERATED;

/** The reason code CRL entry extension: an ENUMERATED. */
public class CRLReason {

    public static final CRLReason unspecified = new CRLReason(0);
    public static final CRLReason keyCompromise = new CRLReason(1);
    public static final CRLReason cACompromise = new CRLReason(2);
    public static final CRLReason affiliationChanged = new CRLReason(3);
    public static final CRLReason superseded = new CRLReason(4);
    public static final CRLReason cessationOfOperation = new CRLReason(5);
    public static final CRLReason certificateHold = new CRLReason(6);
    public static final CRLReason removeFromCRL = new CRLReason(8);
    public static final CRLReason privilegeWithdrawn = new CRLReason(9);

    private Long value;

    public CRLReason() {
    }

    private CRLReason(long value) {
        this.value = value;
    }

    public void decode(ASN1Object obj) throws CodingException {
        try {
            value = Bc.expect(obj, ENUMERATED.class).getValue().longValueExact();
        } catch (ArithmeticException e) {
            throw Bc.fail(e);
        }
    }

    public Long get() {
        return value;
    }
}
