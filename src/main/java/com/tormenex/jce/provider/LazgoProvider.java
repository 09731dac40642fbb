package com.tormenex.jce.provider;

import java.security.Provider;
import java.text.MessageFormat;


/**
 * Defines a <code>Provider</code> for the Lazgo security framework.
 *
 */
public final class LazgoProvider extends Provider {

    /**
     * Name that callers pass to look this provider up.
     */
    private static final String NAME 			= "Lazgo";

    private static final double VERSION 		= 1.2;

    /**
     * Formatted with the default locale when the class loads, so 1.2 may appear as 1,2.
     */
    private static final String INFORMATION 	= MessageFormat.format("{0} Provider v{1}", NAME, VERSION);

    /**
     * Construct a new <code>LazgoProvider</code>.
     */
    public LazgoProvider() {
        super(NAME, VERSION, INFORMATION);

        // Establish the following KeyStore spi
        // so that the same can be loaded in the JVM (e.g., by java.security.KeyStore.getInstance(String, java.security.Provider)).
        put("KeyStore.PKCS12", "com.tormenex.jce.provider.Pkcs12KeyStore");
    }
}
