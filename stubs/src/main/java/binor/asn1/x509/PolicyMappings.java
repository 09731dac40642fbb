/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The policy mappings extension: a SEQUENCE OF SEQUENCE { issuer, subject }; getPolicyMappingList() is the list itself. */
public class PolicyMappings {

    private final List<PolicyMapping> mappings = new ArrayList<>();

    public void decode(ASN1Object obj) throws CodingException {
        List<PolicyMapping> list = new ArrayList<>();
        try {
            for (ASN1Encodable e : ASN1Sequence.getInstance(Bc.toBc(obj))) {
                ASN1Sequence pair = ASN1Sequence.getInstance(e);
                if (pair.size() != 2) {
                    throw new IllegalArgumentException("policy mapping of " + pair.size() + " elements");
                }
                list.add(new PolicyMapping(policy(pair.getObjectAt(0)), policy(pair.getObjectAt(1))));
            }
        } catch (RuntimeException e) {
            throw Bc.fail(e);
        }
        mappings.clear();
        mappings.addAll(list);
    }

    private static CertPolicyId policy(ASN1Encodable oid) {
        return new CertPolicyId(Bc.oid(ASN1ObjectIdentifier.getInstance(oid)));
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> {
            ASN1EncodableVector v = new ASN1EncodableVector(mappings.size());
            for (PolicyMapping m : mappings) {
                v.add(new DERSequence(new ASN1Encodable[] {
                        Bc.oid(m.getIssuerDomainPolicy().get()), Bc.oid(m.getSubjectDomainPolicy().get())}));
            }
            return new DERSequence(v);
        });
    }

    public PolicyMapping[] getPolicyMappings() {
        return mappings.toArray(new PolicyMapping[0]);
    }

    public List<PolicyMapping> getPolicyMappingList() {
        return mappings;
    }
}
