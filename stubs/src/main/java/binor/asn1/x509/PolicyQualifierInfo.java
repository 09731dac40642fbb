/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** A policy qualifier: its identifier and its value (an IA5String for a CPS pointer, a SEQUENCE for a user notice). */
public class PolicyQualifierInfo {

    private PolicyQualifierId policyQualifierId;
    private ASN1Object qualifier;

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.PolicyQualifierInfo bc =
                Bc.parse(obj, org.bouncycastle.asn1.x509.PolicyQualifierInfo::getInstance);
        policyQualifierId = new PolicyQualifierId(Bc.oid(bc.getPolicyQualifierId()));
        qualifier = Bc.fromBc(bc.getQualifier());
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> new org.bouncycastle.asn1.x509.PolicyQualifierInfo(
                Bc.oid(policyQualifierId.get()), Bc.toBc(qualifier)));
    }

    public PolicyQualifierId getPolicyQualifierId() {
        return policyQualifierId;
    }

    public ASN1Object getQualifier() {
        return qualifier;
    }

    public void setPolicyQualifierId(PolicyQualifierId policyQualifierId) {
        this.policyQualifierId = policyQualifierId;
    }

    public void setQualifier(ASN1Object qualifier) {
        this.qualifier = qualifier;
    }
}
