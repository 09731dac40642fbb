/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import org.bouncycastle.asn1.ASN1Sequence;

import binor.asn1.CodingException;
import binor.asn1.SEQUENCE;

/** A policy: its identifier and the SEQUENCE of its qualifiers (null when there are none). */
public class PolicyInformation {

    private CertPolicyId policyIdentifier;
    private SEQUENCE policyQualifiers;

    public PolicyInformation() {
    }

    PolicyInformation(org.bouncycastle.asn1.x509.PolicyInformation bc) throws CodingException {
        ASN1Sequence qualifiers = bc.getPolicyQualifiers();
        policyIdentifier = new CertPolicyId(Bc.oid(bc.getPolicyIdentifier()));
        policyQualifiers = qualifiers == null ? null : (SEQUENCE) Bc.fromBc(qualifiers);
    }

    public CertPolicyId getPolicyIdentifier() {
        return policyIdentifier;
    }

    public SEQUENCE getPolicyQualifiers() {
        return policyQualifiers;
    }

    public void setPolicyIdentifier(CertPolicyId policyIdentifier) {
        this.policyIdentifier = policyIdentifier;
    }

    public void setPolicyQualifiers(SEQUENCE policyQualifiers) {
        this.policyQualifiers = policyQualifiers;
    }

    org.bouncycastle.asn1.x509.PolicyInformation toBc() throws CodingException {
        return new org.bouncycastle.asn1.x509.PolicyInformation(Bc.oid(policyIdentifier.get()),
                policyQualifiers == null ? null : ASN1Sequence.getInstance(Bc.toBc(policyQualifiers)));
    }
}
