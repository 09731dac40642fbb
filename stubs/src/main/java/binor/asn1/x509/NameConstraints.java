/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The name constraints extension; either list of subtrees may be absent (null). */
public class NameConstraints {

    private GeneralSubtrees permittedSubtrees;
    private GeneralSubtrees excludedSubtrees;

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.NameConstraints bc =
                Bc.parse(obj, org.bouncycastle.asn1.x509.NameConstraints::getInstance);
        permittedSubtrees = GeneralSubtrees.of(bc.getPermittedSubtrees());
        excludedSubtrees = GeneralSubtrees.of(bc.getExcludedSubtrees());
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> new org.bouncycastle.asn1.x509.NameConstraints(
                GeneralSubtrees.toBc(permittedSubtrees), GeneralSubtrees.toBc(excludedSubtrees)));
    }

    public GeneralSubtrees getPermittedSubtrees() {
        return permittedSubtrees;
    }

    public GeneralSubtrees getExcludedSubtrees() {
        return excludedSubtrees;
    }

    public void setPermittedSubtrees(GeneralSubtrees permittedSubtrees) {
        this.permittedSubtrees = permittedSubtrees;
    }

    public void setExcludedSubtrees(GeneralSubtrees excludedSubtrees) {
        this.excludedSubtrees = excludedSubtrees;
    }
}
