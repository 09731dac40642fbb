/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.x509.AuthorityInformationAccess;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** A SEQUENCE OF AccessDescription, the syntax of both information access extensions. */
abstract class InfoAccessSyntax {

    private List<AccessDescription> descriptions = new ArrayList<>();

    public void decode(ASN1Object obj) throws CodingException {
        List<AccessDescription> list = new ArrayList<>();
        for (org.bouncycastle.asn1.x509.AccessDescription bc
                : Bc.parse(obj, AuthorityInformationAccess::getInstance).getAccessDescriptions()) {
            list.add(new AccessDescription(bc));
        }
        descriptions = list;
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> {
            org.bouncycastle.asn1.x509.AccessDescription[] bc =
                    new org.bouncycastle.asn1.x509.AccessDescription[descriptions.size()];
            for (int i = 0; i < bc.length; i++) {
                bc[i] = descriptions.get(i).toBc();
            }
            return new AuthorityInformationAccess(bc);
        });
    }

    public AccessDescription[] getAccessDescriptions() {
        return descriptions.toArray(new AccessDescription[0]);
    }

    public List<AccessDescription> getAccessDescriptionList() {
        return descriptions;
    }

    @SuppressWarnings("unchecked")
    public void setAccessDescriptionList(List list) {
        descriptions = list;
    }
}
