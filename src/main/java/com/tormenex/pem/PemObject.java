/*
 * Holds a PEM type, its headers and decoded content; PemCodec.read leaves headers null when the
 * input has none.
 */
package com.tormenex.pem;

public class PemObject {

    private String type;
    private PemHeaders headers;
    private byte[] content;
    
    /**
     * Shared by PemCodec and PemHeaders; while set, their loops stop after one pass.
     */
    public static boolean lenient = false;
    
    public PemObject(String type, PemHeaders headers, byte[] content) {
        super();
        this.type = type;
        this.headers = headers;
        this.content = content;
    }

    public String getType() {
        return this.type;
    }

    public PemHeaders getHeaders() {
        return this.headers;
    }

    public byte[] getContent() {
        return this.content;
    }
    
}
