/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.BOOLEAN;
import binor.asn1.CodingException;

/** The issuing distribution point CRL extension; the flags are FALSE when absent. */
public class IssuingDistributionPoint {

    private DistributionPointName distributionPoint;
    private ReasonFlags onlySomeReasons;
    private BOOLEAN onlyContainsUserCerts = new BOOLEAN(false);
    private BOOLEAN onlyContainsCACerts = new BOOLEAN(false);
    private BOOLEAN indirectCRL = new BOOLEAN(false);
    private BOOLEAN onlyContainsAttributeCerts = new BOOLEAN(false);

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.IssuingDistributionPoint bc =
                Bc.parse(obj, org.bouncycastle.asn1.x509.IssuingDistributionPoint::getInstance);
        distributionPoint = DistributionPointName.of(bc.getDistributionPoint());
        onlySomeReasons = ReasonFlags.of(bc.getOnlySomeReasons());
        onlyContainsUserCerts = new BOOLEAN(bc.onlyContainsUserCerts());
        onlyContainsCACerts = new BOOLEAN(bc.onlyContainsCACerts());
        indirectCRL = new BOOLEAN(bc.isIndirectCRL());
        onlyContainsAttributeCerts = new BOOLEAN(bc.onlyContainsAttributeCerts());
    }

    public DistributionPointName getDistributionPoint() {
        return distributionPoint;
    }

    public ReasonFlags getOnlySomeReasons() {
        return onlySomeReasons;
    }

    public BOOLEAN getOnlyContainsUserCerts() {
        return onlyContainsUserCerts;
    }

    public BOOLEAN getOnlyContainsCACerts() {
        return onlyContainsCACerts;
    }

    public BOOLEAN getIndirectCRL() {
        return indirectCRL;
    }

    public BOOLEAN getOnlyContainsAttributeCerts() {
        return onlyContainsAttributeCerts;
    }
}
