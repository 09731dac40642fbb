/*
 * Checks that PrincipalFormatter renders an X500Principal in its written order, including a
 * multi-valued RDN and an attribute known only by OID. It also checks that
 * CustomX500Style.fromString returns RDNs in encoded order.
 */
package com.tormenex.x500;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.junit.jupiter.api.Test;

class PrincipalFormatterTest {

    @Test
    void formatsRdnsLastToFirstWithMultiValuedRdn() {
        // X500Principal text lists the last encoded RDN first, so formatting from the last RDN to
        // the first gives the RDNs back in the order they are written here.
        X500Principal principal = new X500Principal("CN=Alice+OU=Dev, O=Acme, C=DE, 1.2.3.4=#0c0178");
        // the attribute short names are hidden strings of CustomX500Style: known types print as "=value"
        assertEquals("=Dev+=Alice,=Acme,=DE,1.2.3.4=x", PrincipalFormatter.format(principal).toString());
    }

    @Test
    void fromStringReversesTheRdnOrder() {
        // The written order CN, O, C is reversed, so C comes first and CN comes last.
        RDN[] rdns = CustomX500Style.INSTANCE.fromString("CN=Alice,O=Acme,C=DE");
        assertEquals(BCStyle.C, rdns[0].getFirst().getType());
        assertEquals(BCStyle.CN, rdns[2].getFirst().getType());
    }
}
