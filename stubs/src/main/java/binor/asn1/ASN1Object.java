/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import java.io.IOException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1BMPString;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1GeneralString;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1GraphicString;
import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1NumericString;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1PrintableString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1T61String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.ASN1UniversalString;
import org.bouncycastle.asn1.ASN1VideotexString;
import org.bouncycastle.asn1.ASN1VisibleString;

/** An ASN.1 value; decodeDER builds the matching subclass for each universal tag. */
public abstract class ASN1Object implements Asn1 {

    /** The BouncyCastle form of this value. */
    abstract ASN1Primitive toBc() throws CodingException;

    public static ASN1Object decodeDER(byte[] der) throws CodingException {
        try {
            return fromBc(ASN1Primitive.fromByteArray(der));
        } catch (IOException | RuntimeException e) {
            throw new CodingException("Cannot decode DER: " + e.getMessage(), e);
        }
    }

    public byte[] getDEREncoded() throws CodingException {
        try {
            return toBc().getEncoded(ASN1Encoding.DER);
        } catch (IOException | RuntimeException e) {
            throw new CodingException("Cannot encode DER: " + e.getMessage(), e);
        }
    }

    @Override
    public byte[] encode() throws CodingException {
        return getDEREncoded();
    }

    static ASN1Object fromBc(ASN1Primitive p) throws CodingException {
        if (p instanceof ASN1Boolean) {
            return new BOOLEAN(((ASN1Boolean) p).isTrue());
        } else if (p instanceof ASN1Integer) {
            return new INTEGER(((ASN1Integer) p).getValue());
        } else if (p instanceof ASN1Enumerated) {
            return new ENUMERATED(((ASN1Enumerated) p).getValue());
        } else if (p instanceof ASN1BitString) {
            ASN1BitString b = (ASN1BitString) p;
            return new BIT_STRING(b.getBytes(), b.getPadBits());
        } else if (p instanceof ASN1OctetString) {
            return new OCTET_STRING(((ASN1OctetString) p).getOctets());
        } else if (p instanceof ASN1Null) {
            return new NULL();
        } else if (p instanceof ASN1ObjectIdentifier) {
            return new OBJECT_IDENTIFIER(((ASN1ObjectIdentifier) p).getId());
        } else if (p instanceof ASN1UTF8String) {
            return new UTF8String(((ASN1UTF8String) p).getString());
        } else if (p instanceof ASN1NumericString) {
            return new NumericString(((ASN1NumericString) p).getString());
        } else if (p instanceof ASN1PrintableString) {
            return new PrintableString(((ASN1PrintableString) p).getString());
        } else if (p instanceof ASN1T61String) {
            return new TeletexString(((ASN1T61String) p).getString());
        } else if (p instanceof ASN1VideotexString) {
            return new VideotexString(((ASN1VideotexString) p).getString());
        } else if (p instanceof ASN1IA5String) {
            return new IA5String(((ASN1IA5String) p).getString());
        } else if (p instanceof ASN1GraphicString) {
            return new GraphicString(((ASN1GraphicString) p).getString());
        } else if (p instanceof ASN1VisibleString) {
            return new VisibleString(((ASN1VisibleString) p).getString());
        } else if (p instanceof ASN1GeneralString) {
            return new GeneralString(((ASN1GeneralString) p).getString());
        } else if (p instanceof ASN1UniversalString) {
            return new UniversalString(((ASN1UniversalString) p).getOctets());
        } else if (p instanceof ASN1BMPString) {
            return new BMPString(((ASN1BMPString) p).getString());
        } else if (p instanceof ASN1UTCTime) {
            return new UTCTime((ASN1UTCTime) p);
        } else if (p instanceof ASN1GeneralizedTime) {
            return new GeneralizedTime((ASN1GeneralizedTime) p);
        } else if (p instanceof ASN1Sequence) {
            return fill(new SEQUENCE(), ((ASN1Sequence) p).getObjects());
        } else if (p instanceof ASN1Set) {
            return fill(new SET(), ((ASN1Set) p).getObjects());
        } else if (p instanceof ASN1TaggedObject) {
            return new ContextSpecific((ASN1TaggedObject) p);
        }
        return new OCTET_STRING(p);
    }

    private static ConstructedType fill(ConstructedType c, Enumeration<?> objects) throws CodingException {
        while (objects.hasMoreElements()) {
            c.components.add(fromBc(((ASN1Encodable) objects.nextElement()).toASN1Primitive()));
        }
        return c;
    }
}
