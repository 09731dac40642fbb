/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;

import binor.asn1.ASN1Object;
import binor.asn1.BOOLEAN;
import binor.asn1.CodingException;
import binor.asn1.INTEGER;

/** The basic constraints extension; cA is FALSE when absent, the path length may be absent (null). */
public class BasicConstraints {

    private BOOLEAN ca = new BOOLEAN(false);
    private INTEGER pathLenConstraint;

    public void decode(ASN1Object obj) throws CodingException {
        org.bouncycastle.asn1.x509.BasicConstraints bc =
                Bc.parse(obj, org.bouncycastle.asn1.x509.BasicConstraints::getInstance);
        BigInteger pathLen = bc.getPathLenConstraint();
        ca = new BOOLEAN(bc.isCA());
        pathLenConstraint = pathLen == null ? null : new INTEGER(pathLen);
    }

    /** cA is written only when TRUE, as DER leaves out a DEFAULT value. */
    public ASN1Object encode() throws CodingException {
        return Bc.encode(() -> {
            ASN1EncodableVector v = new ASN1EncodableVector(2);
            if (ca.getValue()) {
                v.add(ASN1Boolean.TRUE);
            }
            if (pathLenConstraint != null) {
                v.add(new ASN1Integer(pathLenConstraint.getValue()));
            }
            return new DERSequence(v);
        });
    }

    public BOOLEAN getCA() {
        return ca;
    }

    public INTEGER getPathLenConstraint() {
        return pathLenConstraint;
    }

    public void setCA(BOOLEAN ca) {
        this.ca = ca;
    }

    public void setPathLenConstraint(INTEGER pathLenConstraint) {
        this.pathLenConstraint = pathLenConstraint;
    }
}
