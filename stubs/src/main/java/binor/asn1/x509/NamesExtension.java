/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/** A GeneralNames extension value: both alternative names and the certificate issuer. */
abstract class NamesExtension {

    private GeneralNames names;

    public void decode(ASN1Object obj) throws CodingException {
        names = new GeneralNames(Bc.parse(obj, org.bouncycastle.asn1.x509.GeneralNames::getInstance));
    }

    public GeneralNames get() {
        return names;
    }

    public void set(GeneralNames names) {
        this.names = names;
    }

    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> names.toBc());
    }
}
