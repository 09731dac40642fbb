/*
 * Holds one header's name and value as given and renders them joined by a fixed separator, as
 * PemCodec.encode writes them.
 */
package com.tormenex.pem;

public class PemHeader {

    private String name;
    private String value;
    
    /**
     * PemCodec.read splits each header at its first ':' and drops one more character, so this
     * separator must match that layout for written headers to read back.
     */
    private static final String separator = decode("");

    public PemHeader(String name, String value) {
        super();
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
    
    @Override
    public String toString() {
        
        StringBuffer buff = new StringBuffer();
        buff.append(this.name);
        buff.append(separator);
        buff.append(this.value);
        return buff.toString();
    }

    /**
     * XORs each character in place with one of five keys chosen by index modulo 5, then interns
     * the result.
     */
    private static String unscramble(char[] chars) {
        
        for (int t01 = 0; t01 < chars.length; t01++) {
            int ix;
            switch(t01 % 5) {
                case 0:
                    ix = 99;
                    break;
                case 1:
                    ix = 38;
                    break;
                case 2:
                    ix = 70;
                    break;
                case 3:
                    ix = 12;
                    break;
                default:
                    ix = 40;
            }
            chars[t01] = (char) (chars[t01] ^ ix);
        }
        return new String(chars).intern();
    }

    private static String decode(String s) {
        
        return unscramble(s.toCharArray());
    }
}
