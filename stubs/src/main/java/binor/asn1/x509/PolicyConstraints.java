/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The policy constraints extension; either part may be absent (null). */
public class PolicyConstraints {

    private SkipCerts requireExplicitPolicy;
    private SkipCerts inhibitPolicyMapping;

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.PolicyConstraints bc =
                Bc.parse(obj, org.bouncycastle.asn1.x509.PolicyConstraints::getInstance);
        requireExplicitPolicy = SkipCerts.of(bc.getRequireExplicitPolicyMapping());
        inhibitPolicyMapping = SkipCerts.of(bc.getInhibitPolicyMapping());
    }

    public SkipCerts getRequireExplicitPolicy() {
        return requireExplicitPolicy;
    }

    public SkipCerts getInhibitPolicyMapping() {
        return inhibitPolicyMapping;
    }
}
