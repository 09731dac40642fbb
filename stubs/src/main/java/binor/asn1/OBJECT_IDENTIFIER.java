/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/** An object identifier in dotted form; it is checked only when encoded. */
public class OBJECT_IDENTIFIER extends ASN1Object {

    private final String id;

    public OBJECT_IDENTIFIER(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** No names are known here: the name is the dotted form. */
    public String getName() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof OBJECT_IDENTIFIER && id.equals(((OBJECT_IDENTIFIER) obj).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    ASN1Primitive toBc() {
        return new ASN1ObjectIdentifier(id);
    }
}
