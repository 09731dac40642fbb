/*
 * Checks ObjectIdentifiers. toArcs turns a dotted OID into its numeric arcs and refuses malformed
 * text. validate also enforces rules on the arcs themselves. Both throw OidException.
 */
package com.tormenex.oid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import binor.asn1.OBJECT_IDENTIFIER;

class ObjectIdentifiersTest {

    private static OBJECT_IDENTIFIER oid(String id) {
        return new OBJECT_IDENTIFIER(id);
    }

    @Test
    void toArcsSplitsAtTheDots() throws Exception {
        assertArrayEquals(new int[] {1, 2, 840, 113549, 1, 1, 11}, ObjectIdentifiers.toArcs(oid("1.2.840.113549.1.1.11")));
    }

    @Test
    void toArcsRejectsWhatIsNotANumberBetweenSingleDots() {
        // Each case breaks the form differently: a letter, an empty arc, a leading or trailing
        // dot, a minus sign, or spaces instead of dots.
        for (String bad : new String[] {"1.2.x", "1..2", "1.2.", ".1.2", "1.-2.3", "1 2 3"}) {
            assertThrows(OidException.class, () -> ObjectIdentifiers.toArcs(oid(bad)), bad);
        }
    }

    @Test
    void validateChecksTheArcs() {
        assertDoesNotThrow(() -> ObjectIdentifiers.validate(oid("2.5.29.19")));
        assertDoesNotThrow(() -> ObjectIdentifiers.validate(oid("0.39.1")));
        // Refused here are an OID with only two arcs, a first arc above 2, and a second arc of 40
        // under a first arc of 0 or 1. The accepted 0.39.1 above shows that 39 is the limit.
        for (String bad : new String[] {"1.2", "3.1.1", "0.40.1", "1.40.1", "1.2.a"}) {
            assertThrows(OidException.class, () -> ObjectIdentifiers.validate(oid(bad)), bad);
        }
    }
}
