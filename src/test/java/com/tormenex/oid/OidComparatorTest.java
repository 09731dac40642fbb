/*
 * Checks that OidComparator orders OIDs arc by arc as numbers, treats trailing zero arcs as
 * absent, returns exactly -1, 0 or 1, and throws on an arc that is not a number.
 */
package com.tormenex.oid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import binor.asn1.OBJECT_IDENTIFIER;

class OidComparatorTest {

    private final OidComparator comparator = new OidComparator();

    @Test
    void sortsArcByArcAsNumbers() {
        List<OBJECT_IDENTIFIER> oids = new ArrayList<>();
        for (String id : new String[] {"2.5.29.9", "1.2.840", "2.5.29.10", "2.5.29", "1.10"}) {
            oids.add(new OBJECT_IDENTIFIER(id));
        }
        oids.sort(comparator);
        // As numbers 2 < 10, so "1.2.840" comes before "1.10", the reverse of plain string order.
        // A prefix such as "2.5.29" comes before its extensions.
        assertEquals(Arrays.asList("1.2.840", "1.10", "2.5.29", "2.5.29.9", "2.5.29.10"),
                oids.stream().map(OBJECT_IDENTIFIER::getId).toList());
    }

    @Test
    void trailingZeroArcsMakeNoDifference() {
        assertEquals(0, comparator.compare(new OBJECT_IDENTIFIER("1.2.0.0"), new OBJECT_IDENTIFIER("1.2")));
        assertEquals(1, comparator.compare(new OBJECT_IDENTIFIER("1.2.0.1"), new OBJECT_IDENTIFIER("1.2")));
        assertEquals(-1, comparator.compare(new OBJECT_IDENTIFIER("1.2"), new OBJECT_IDENTIFIER("1.2.0.1")));
    }

    @Test
    void aMalformedOidCannotBeCompared() {
        assertThrows(RuntimeException.class,
                () -> comparator.compare(new OBJECT_IDENTIFIER("1.2"), new OBJECT_IDENTIFIER("1.x")));
    }
}
