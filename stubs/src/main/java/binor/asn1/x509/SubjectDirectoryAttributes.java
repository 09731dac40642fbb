/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.util.ArrayList;
import java.util.List;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** The subject directory attributes extension. */
public class SubjectDirectoryAttributes {

    private Attribute[] attributes = new Attribute[0];

    public void decode(ASN1Object obj) throws CodingException {
        List<Attribute> list = new ArrayList<>();
        for (Object bc : Bc.parse(obj, org.bouncycastle.asn1.x509.SubjectDirectoryAttributes::getInstance)
                .getAttributes()) {
            list.add(new Attribute((org.bouncycastle.asn1.x509.Attribute) bc));
        }
        attributes = list.toArray(new Attribute[0]);
    }

    public Attribute[] getAttributes() {
        return attributes.clone();
    }
}
