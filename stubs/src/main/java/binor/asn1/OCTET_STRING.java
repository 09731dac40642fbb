/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;

/**
 * A string of octets. decodeDER also hands back values of universal types it has no class for
 * as an OCTET_STRING: its value is then their contents and it encodes as it was read.
 */
public class OCTET_STRING extends ASN1Object {

    private byte[] value;
    private ASN1Primitive other;

    public OCTET_STRING() {
        this(new byte[0]);
    }

    public OCTET_STRING(byte[] value) {
        this.value = value.clone();
    }

    OCTET_STRING(ASN1Primitive other) throws CodingException {
        try {
            this.value = contents(other.getEncoded(ASN1Encoding.DER));
        } catch (IOException e) {
            throw new CodingException("Cannot encode DER: " + e.getMessage(), e);
        }
        this.other = other;
    }

    /** Takes the octets of a DER-encoded OCTET STRING and refuses any other encoding. */
    public void setDEREncoded(byte[] der) throws CodingException {
        try {
            value = ASN1OctetString.getInstance(ASN1Primitive.fromByteArray(der)).getOctets();
        } catch (IOException | RuntimeException e) {
            throw new CodingException("Not a DER-encoded OCTET STRING: " + e.getMessage(), e);
        }
        other = null;
    }

    public byte[] getValue() {
        return value.clone();
    }

    @Override
    ASN1Primitive toBc() {
        return other != null ? other : new DEROctetString(value);
    }

    /** The contents octets of one TLV: after the tag and the length octets. */
    private static byte[] contents(byte[] tlv) {
        int i = 1;
        if ((tlv[0] & 0x1f) == 0x1f) {
            while ((tlv[i++] & 0x80) != 0) {
                // high tag number octets
            }
        }
        int len = tlv[i++] & 0xff;
        if (len > 0x80) {
            i += len - 0x80;
        }
        byte[] result = new byte[tlv.length - i];
        System.arraycopy(tlv, i, result, 0, result.length);
        return result;
    }
}
