package com.tormenex.asn1;

public class AsnDumpException extends Exception {
    
    public static int counter;

    /**
     * Constructor of AsnDumpException.
     *
     */
    public AsnDumpException() {
        super();
    }

    /**
     * Constructor of AsnDumpException.
     *
     * @param message The error message.
     * @param cause The exception that caused this exception.
     */
    public AsnDumpException(String message, Throwable cause) {
        super(message, cause);
    }

}
