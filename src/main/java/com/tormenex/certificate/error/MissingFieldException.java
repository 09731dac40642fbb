package com.tormenex.certificate.error;

/**
 * Raised when a required field is missing from the certificate data
 *
 */
public class MissingFieldException extends CertificateException {

    /**
     * Constructs an instance of <code>MissingFieldException</code>.
     */
    public MissingFieldException(){
        super();
    }

    /**
     * Constructs an instance of <code>MissingFieldException</code>.
     * @param message description of the exception
     */
    public MissingFieldException (String message) {
        super(message);
    }
}
