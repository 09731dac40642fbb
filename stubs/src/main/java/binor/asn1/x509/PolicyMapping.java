/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

/** An issuer domain policy and the subject domain policy it maps to. */
public class PolicyMapping {

    private final CertPolicyId issuerDomainPolicy;
    private final CertPolicyId subjectDomainPolicy;

    public PolicyMapping(CertPolicyId issuerDomainPolicy, CertPolicyId subjectDomainPolicy) {
        this.issuerDomainPolicy = issuerDomainPolicy;
        this.subjectDomainPolicy = subjectDomainPolicy;
    }

    public CertPolicyId getIssuerDomainPolicy() {
        return issuerDomainPolicy;
    }

    public CertPolicyId getSubjectDomainPolicy() {
        return subjectDomainPolicy;
    }
}
