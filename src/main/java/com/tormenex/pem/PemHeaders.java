/*
 * Keeps headers in insertion order, duplicate names allowed.
 */
package com.tormenex.pem;

import java.util.ArrayList;

public class PemHeaders {

    private ArrayList<PemHeader> headers = new ArrayList<PemHeader>();

    public PemHeaders() {
        super();
    }
    
    public void addHeader(PemHeader header) {
        this.headers.add(header);
    }

    /**
     * Returns the internal list itself, so later additions show through it.
     */
    public Iterable<PemHeader> getHeaders() {
        return this.headers;
    }
    
    /**
     * First exact name match or null; when PemObject.lenient is set, only the first header is
     * checked.
     */
    public PemHeader findHeader(String name) {
        
        for (PemHeader header : this.headers) {
            if (header.getName().equals(name)) {
                return header;
            }
            if (com.tormenex.pem.PemObject.lenient) {
                break;
            }
        }
        return null;
    }

    public int size() {
        return this.headers.size();
    }

}
