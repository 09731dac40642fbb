/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.util.ArrayList;
import java.util.List;

import binor.asn1.CodingException;

/** A list of general names; getGeneralNameList() is the list itself. */
public class GeneralNames {

    private final List<GeneralName> names = new ArrayList<>();

    public GeneralNames() {
    }

    GeneralNames(org.bouncycastle.asn1.x509.GeneralNames bc) throws CodingException {
        for (org.bouncycastle.asn1.x509.GeneralName name : bc.getNames()) {
            names.add(new GeneralName(name));
        }
    }

    static GeneralNames of(org.bouncycastle.asn1.x509.GeneralNames bc) throws CodingException {
        return bc == null ? null : new GeneralNames(bc);
    }

    public GeneralName[] getGeneralNames() {
        return names.toArray(new GeneralName[0]);
    }

    public List<GeneralName> getGeneralNameList() {
        return names;
    }

    org.bouncycastle.asn1.x509.GeneralNames toBc() {
        org.bouncycastle.asn1.x509.GeneralName[] bc = new org.bouncycastle.asn1.x509.GeneralName[names.size()];
        for (int i = 0; i < bc.length; i++) {
            bc[i] = names.get(i).toBc();
        }
        return new org.bouncycastle.asn1.x509.GeneralNames(bc);
    }
}
