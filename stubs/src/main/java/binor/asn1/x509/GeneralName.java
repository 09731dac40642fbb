/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.util.Objects;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;

/**
 * One name of the GeneralName choice: its tag (0 otherName, 1 rfc822Name, 2 dNSName,
 * 3 x400Address, 4 directoryName, 5 ediPartyName, 6 uniformResourceIdentifier, 7 iPAddress,
 * 8 registeredID) and its value. Names are equal when their encodings are.
 */
public class GeneralName {

    private final org.bouncycastle.asn1.x509.GeneralName bc;
    private final ASN1Object value;

    /** A name of the given tag; the value must have the type that the tag calls for. */
    public GeneralName(int tag, ASN1Object value) throws CodingException {
        try {
            this.bc = new org.bouncycastle.asn1.x509.GeneralName(tag, Bc.toBc(value));
        } catch (RuntimeException e) {
            throw Bc.fail(e);
        }
        this.value = value;
    }

    GeneralName(org.bouncycastle.asn1.x509.GeneralName bc) throws CodingException {
        this.bc = bc;
        this.value = Bc.fromBc(bc.getName());
    }

    public int getTag() {
        return bc.getTagNo();
    }

    /** IA5String, OCTET_STRING (iPAddress), OBJECT_IDENTIFIER, or a SEQUENCE (directoryName and the rest). */
    public ASN1Object getValue() {
        return value;
    }

    org.bouncycastle.asn1.x509.GeneralName toBc() {
        return bc;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GeneralName && bc.equals(((GeneralName) obj).bc);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bc);
    }
}
