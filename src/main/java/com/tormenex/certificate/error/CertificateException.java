package com.tormenex.certificate.error;

import com.tormenex.crypto.CryptoException;

/**
 * Indicates that there was a problem with certificate processing. Often the actual reason
 * will be a {@link java.security.GeneralSecurityException} or a {@link binor.asn1.CodingException} &ndash; these
 * would manifest themselves as a Cause for an instance of <code>CertificateException</code>.
 *
 */
public class CertificateException extends CryptoException {

    // Global switch read by certificate parsing and encoding; flipped on save when KseSettings is enabled
    public static boolean verbose;

    /**
     * Constructs an instance of <code>CertificateException</code>.
     */
    public CertificateException () {
        super();
    }

    /**
     * Constructs an instance of <code>CertificateException</code>.
     * @param message description of the exception
     */
    public CertificateException (final String message) {
        super(message);
    }

    /**
     * Constructs an instance of <code>CertificateException</code> that was caused
     * by a previous exception
     * @param message description of the exception
     * @param cause the causing exception
     */
    public CertificateException (final String message, final Throwable cause) {
        super(message, cause);
    }
}
