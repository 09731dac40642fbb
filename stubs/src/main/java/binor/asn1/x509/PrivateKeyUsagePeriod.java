/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.GeneralizedTime;

/** The private key usage period extension; either time may be absent (null). */
public class PrivateKeyUsagePeriod {

    private GeneralizedTime notBefore;
    private GeneralizedTime notAfter;

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod bc =
                Bc.parse(obj, org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod::getInstance);
        notBefore = time(bc.getNotBefore());
        notAfter = time(bc.getNotAfter());
    }

    private static GeneralizedTime time(ASN1GeneralizedTime bc) throws CodingException {
        return bc == null ? null : (GeneralizedTime) Bc.fromBc(bc);
    }

    /** The times are IMPLICIT [0] and [1]. */
    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> {
            ASN1EncodableVector v = new ASN1EncodableVector(2);
            if (notBefore != null) {
                v.add(new DERTaggedObject(false, 0, Bc.toBc(notBefore)));
            }
            if (notAfter != null) {
                v.add(new DERTaggedObject(false, 1, Bc.toBc(notAfter)));
            }
            return new DERSequence(v);
        });
    }

    public GeneralizedTime getNotBefore() {
        return notBefore;
    }

    public GeneralizedTime getNotAfter() {
        return notAfter;
    }

    public void setNotBefore(GeneralizedTime notBefore) {
        this.notBefore = notBefore;
    }

    public void setNotAfter(GeneralizedTime notAfter) {
        this.notAfter = notAfter;
    }
}
