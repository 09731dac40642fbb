/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import org.bouncycastle.asn1.x509.ExtendedKeyUsage;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The extended key usage extension. */
public class ExtKeyUsageSyntax {

    private KeyPurposeId[] keyPurposeIds = new KeyPurposeId[0];

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.KeyPurposeId[] bc = Bc.parse(obj, ExtendedKeyUsage::getInstance).getUsages();
        KeyPurposeId[] ids = new KeyPurposeId[bc.length];
        for (int i = 0; i < bc.length; i++) {
            ids[i] = new KeyPurposeId(Bc.oid(bc[i].toOID()));
        }
        keyPurposeIds = ids;
    }

    public KeyPurposeId[] getKeyPurposeIds() {
        return keyPurposeIds.clone();
    }
}
