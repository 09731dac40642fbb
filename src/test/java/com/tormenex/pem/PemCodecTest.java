/*
 * Checks that PemCodec breaks the Base64 body into 64-character lines between the boundary lines.
 */
package com.tormenex.pem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.bouncycastle.util.encoders.Base64;
import org.junit.jupiter.api.Test;

class PemCodecTest {

    @Test
    void encodesContentInBase64LinesOf64() {
        byte[] data = new byte[100];
        Arrays.fill(data, (byte) 7);
        String[] lines = PemCodec.encode(new PemObject("T", null, data)).split("\n");

        // 100 bytes take 136 Base64 characters (34 groups of 4). That gives lines of 64, 64 and 8,
        // which with the two boundary lines makes 5.
        assertEquals(5, lines.length);
        assertEquals(64, lines[1].length());
        assertEquals(64, lines[2].length());
        assertArrayEquals(data, Base64.decode(lines[1] + lines[2] + lines[3]));
    }
}
