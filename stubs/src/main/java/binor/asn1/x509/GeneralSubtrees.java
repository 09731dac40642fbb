/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.CodingException;

/** A SEQUENCE OF GeneralSubtree. */
public class GeneralSubtrees {

    private final GeneralSubtree[] subtrees;

    public GeneralSubtrees(GeneralSubtree[] subtrees) {
        this.subtrees = subtrees.clone();
    }

    static GeneralSubtrees of(org.bouncycastle.asn1.x509.GeneralSubtree[] bc) throws CodingException {
        if (bc == null) {
            return null;
        }
        GeneralSubtree[] subtrees = new GeneralSubtree[bc.length];
        for (int i = 0; i < bc.length; i++) {
            subtrees[i] = new GeneralSubtree(bc[i]);
        }
        return new GeneralSubtrees(subtrees);
    }

    public GeneralSubtree[] getGeneralSubtrees() {
        return subtrees.clone();
    }

    static org.bouncycastle.asn1.x509.GeneralSubtree[] toBc(GeneralSubtrees subtrees) {
        if (subtrees == null) {
            return null;
        }
        org.bouncycastle.asn1.x509.GeneralSubtree[] bc =
                new org.bouncycastle.asn1.x509.GeneralSubtree[subtrees.subtrees.length];
        for (int i = 0; i < bc.length; i++) {
            bc[i] = subtrees.subtrees[i].toBc();
        }
        return bc;
    }
}
