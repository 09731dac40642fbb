/*
 * Stand-in for the outside ASN.1 library binor.asn1, which cannot be had: written from the
 * project's calls only; the DER encoding and decoding is handed on to BouncyCastle.
 */
package binor.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.util.encoders.Hex;

/** A string of bits; bit 0 is the high bit of the first octet. */
public class BIT_STRING extends ASN1Object {

    private final byte[] bytes;
    private final int padBits;

    public BIT_STRING(byte[] bytes) {
        this(bytes.clone(), 0);
    }

    /** A named-bit list: flags[i] is bit i. */
    public BIT_STRING(boolean[] flags) {
        this(new byte[(flags.length + 7) / 8], (8 - flags.length % 8) % 8);
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                bytes[i / 8] |= 0x80 >> (i % 8);
            }
        }
    }

    BIT_STRING(byte[] bytes, int padBits) {
        this.bytes = bytes;
        this.padBits = padBits;
    }

    public byte[] getValueAsBytes() {
        return bytes.clone();
    }

    public boolean[] getValueAsFlags() {
        boolean[] flags = new boolean[bytes.length * 8 - padBits];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = (bytes[i / 8] & (0x80 >> (i % 8))) != 0;
        }
        return flags;
    }

    /** The octets in hex, with the count of unused bits when there are any. */
    public String getValue() {
        String hex = Hex.toHexString(bytes).toUpperCase();
        return padBits == 0 ? hex : hex + " (" + padBits + " unused bits)";
    }

    @Override
    ASN1Primitive toBc() {
        return new DERBitString(bytes, padBits);
    }
}
