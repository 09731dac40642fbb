/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.util.ArrayList;
import java.util.List;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The certificate policies extension; getPolicyInformationList() is the list itself. */
public class CertificatePolicies {

    private List<PolicyInformation> policies = new ArrayList<>();

    public void decode(ASN1Object obj) throws CodingException {
        List<PolicyInformation> list = new ArrayList<>();
        for (org.bouncycastle.asn1.x509.PolicyInformation bc
                : Bc.parse(obj, org.bouncycastle.asn1.x509.CertificatePolicies::getInstance).getPolicyInformation()) {
            list.add(new PolicyInformation(bc));
        }
        policies = list;
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> {
            org.bouncycastle.asn1.x509.PolicyInformation[] bc =
                    new org.bouncycastle.asn1.x509.PolicyInformation[policies.size()];
            for (int i = 0; i < bc.length; i++) {
                bc[i] = policies.get(i).toBc();
            }
            return new org.bouncycastle.asn1.x509.CertificatePolicies(bc);
        });
    }

    public PolicyInformation[] getPolicyInformations() {
        return policies.toArray(new PolicyInformation[0]);
    }

    public List<PolicyInformation> getPolicyInformationList() {
        return policies;
    }

    @SuppressWarnings("unchecked")
    public void setPolicyInformationList(List list) {
        policies = list;
    }
}
