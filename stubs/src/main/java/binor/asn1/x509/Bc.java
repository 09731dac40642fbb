/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1.x509;

import java.io.IOException;
import java.util.function.Function;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

import binor.asn1.ASN1Object;
import binor.asn1.CodingException;
import binor.asn1.OBJECT_IDENTIFIER;

/** The bridge between the values of this library and those of BouncyCastle, through DER. */
final class Bc {

    private Bc() {
    }

    /** A value encoded by a BouncyCastle builder, handed back as a decoded value of this library. */
    interface Builder {
        ASN1Encodable build() throws CodingException;
    }

    static ASN1Primitive toBc(ASN1Object value) throws CodingException {
        try {
            return ASN1Primitive.fromByteArray(value.getDEREncoded());
        } catch (IOException e) {
            throw fail(e);
        }
    }

    static ASN1Object fromBc(ASN1Encodable value) throws CodingException {
        try {
            return ASN1Object.decodeDER(value.toASN1Primitive().getEncoded(ASN1Encoding.DER));
        } catch (IOException e) {
            throw fail(e);
        }
    }

    /** Reads a decoded value with a BouncyCastle getInstance method. */
    static <T> T parse(ASN1Object value, Function<Object, T> getInstance) throws CodingException {
        ASN1Primitive primitive = toBc(value);
        try {
            return getInstance.apply(primitive);
        } catch (RuntimeException e) {
            throw fail(e);
        }
    }

    static ASN1Object encode(Builder builder) throws CodingException {
        try {
            return fromBc(builder.build());
        } catch (RuntimeException e) {
            throw fail(e);
        }
    }

    /** The value itself, when it has the expected type. */
    static <T> T expect(ASN1Object value, Class<T> type) throws CodingException {
        if (!type.isInstance(value)) {
            throw new CodingException("Expected " + type.getSimpleName() + ", found "
                    + (value == null ? null : value.getClass().getSimpleName()));
        }
        return type.cast(value);
    }

    static OBJECT_IDENTIFIER oid(ASN1ObjectIdentifier oid) {
        return new OBJECT_IDENTIFIER(oid.getId());
    }

    static ASN1ObjectIdentifier oid(OBJECT_IDENTIFIER oid) {
        return new ASN1ObjectIdentifier(oid.getId());
    }

    static CodingException fail(Exception e) {
        return new CodingException("Bad ASN.1 value: " + e.getMessage(), e);
    }
}
