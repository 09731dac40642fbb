/*
 * Re-parses an X500Principal's DER encoding as a Bouncy Castle X500Name bound to CustomX500Style,
 * so the result prints in that style.
 */
package com.tormenex.x500;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.X500Name;

/**
 * Formats X.500 names through {@link CustomX500Style}.
 */
public class PrincipalFormatter {

    private PrincipalFormatter() {
    }

    /**
     * Gets a principal as a name whose toString() gives its RDNs in the style of {@link CustomX500Style}.
     *
     * @param principal The principal.
     * @return The name.
     */
    public static X500Name format(X500Principal principal) {
        // The bound style also governs the name's equals and hashCode.
        return X500Name.getInstance(CustomX500Style.INSTANCE, principal.getEncoded());
    }
}
