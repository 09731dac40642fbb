/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import org.bouncycastle.asn1.x509.CRLDistPoint;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The CRL distribution points extension. */
public class CRLDistributionPoints {

    private DistributionPoint[] distributionPoints = new DistributionPoint[0];

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.DistributionPoint[] bc =
                Bc.parse(obj, CRLDistPoint::getInstance).getDistributionPoints();
        DistributionPoint[] points = new DistributionPoint[bc.length];
        for (int i = 0; i < bc.length; i++) {
            points[i] = new DistributionPoint(bc[i]);
        }
        distributionPoints = points;
    }

    public DistributionPoint[] getDistributionPoints() {
        return distributionPoints.clone();
    }
}
