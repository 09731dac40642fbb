/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import org.bouncycastle.asn1.x500.RDN;

import binor.asn1.CodingException;

/** A full name (tag 0, GeneralNames) or a name relative to the CRL issuer (tag 1, RelativeDistinguishedName). */
public class DistributionPointName {

    private final int tag;
    private final Object value;

    DistributionPointName(org.bouncycastle.asn1.x509.DistributionPointName bc) throws CodingException {
        tag = bc.getType();
        if (tag == org.bouncycastle.asn1.x509.DistributionPointName.FULL_NAME) {
            value = new GeneralNames(org.bouncycastle.asn1.x509.GeneralNames.getInstance(bc.getName()));
        } else {
            value = new RelativeDistinguishedName(RDN.getInstance(bc.getName()));
        }
    }

    static DistributionPointName of(org.bouncycastle.asn1.x509.DistributionPointName bc) throws CodingException {
        return bc == null ? null : new DistributionPointName(bc);
    }

    public Integer getTag() {
        return tag;
    }

    public Object getValue() {
        return value;
    }
}
