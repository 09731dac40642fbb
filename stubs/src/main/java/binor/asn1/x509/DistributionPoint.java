/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.CodingException;

/** A CRL distribution point; each of its parts may be absent (null). */
public class DistributionPoint {

    private final DistributionPointName distributionPoint;
    private final ReasonFlags reasons;
    private final GeneralNames crlIssuer;

    DistributionPoint(org.bouncycastle.asn1.x509.DistributionPoint bc) throws CodingException {
        distributionPoint = DistributionPointName.of(bc.getDistributionPoint());
        reasons = ReasonFlags.of(bc.getReasons());
        crlIssuer = GeneralNames.of(bc.getCRLIssuer());
    }

    public DistributionPointName getDistributionPoint() {
        return distributionPoint;
    }

    public ReasonFlags getReasons() {
        return reasons;
    }

    public GeneralNames getCRLIssuer() {
        return crlIssuer;
    }
}
