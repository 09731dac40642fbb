package com.tormenex.oid;

/**
 *
 * General errors to report.
 * 
 * 
 */
public class OidException extends Exception {

    public static int state;
    
    public OidException() {
        super();
    }

    /**
     * 
     * Explanatory text.
     * 
     * @param message The error text.
     */
    public OidException(String message) {
        super(message);
    }

}
