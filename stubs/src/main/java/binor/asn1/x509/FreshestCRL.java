/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The freshest CRL extension: CRL distribution points. */
public class FreshestCRL {

    private CRLDistributionPoints points;

    public void decode(ASN1Object obj) throws CodingException {
        CRLDistributionPoints decoded = new CRLDistributionPoints();
        decoded.decode(obj);
        points = decoded;
    }

    public CRLDistributionPoints get() {
        return points;
    }
}
