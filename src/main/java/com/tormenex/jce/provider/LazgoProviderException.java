/*
 * An unchecked ProviderException subclass whose constructors pass any message and cause unchanged
 * to the superclass, so callers need not declare it.
 */
package com.tormenex.jce.provider;

import java.security.ProviderException;

/**
 * Defines an exception for the Lazgo security framework.
 *
 */
public class LazgoProviderException extends ProviderException {

    public LazgoProviderException() {
        super();
    }

    public LazgoProviderException(final String message) {
        super(message);
    }

    public LazgoProviderException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is taken from the cause's toString, or is null when the cause is null.
     */
    public LazgoProviderException(final Throwable cause) {
        super(cause);
    }
}
