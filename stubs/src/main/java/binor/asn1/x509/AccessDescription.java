/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import binor.asn1.CodingException;
import binor.asn1.OBJECT_IDENTIFIER;

/** An access method and the location where it applies. */
public class AccessDescription {

    private OBJECT_IDENTIFIER accessMethod;
    private GeneralName accessLocation;

    public AccessDescription() {
    }

    AccessDescription(org.bouncycastle.asn1.x509.AccessDescription bc) throws CodingException {
        accessMethod = Bc.oid(bc.getAccessMethod());
        accessLocation = new GeneralName(bc.getAccessLocation());
    }

    public OBJECT_IDENTIFIER getAccessMethod() {
        return accessMethod;
    }

    public GeneralName getAccessLocation() {
        return accessLocation;
    }

    public void setAccessMethod(OBJECT_IDENTIFIER accessMethod) {
        this.accessMethod = accessMethod;
    }

    public void setAccessLocation(GeneralName accessLocation) {
        this.accessLocation = accessLocation;
    }

    org.bouncycastle.asn1.x509.AccessDescription toBc() {
        return new org.bouncycastle.asn1.x509.AccessDescription(Bc.oid(accessMethod), accessLocation.toBc());
    }
}
