/*
 * Immutable pair of an algorithm name and a size text, built by KeyInfoFactory, which leaves
 * detail null when it finds no positive size.
 */
package com.tormenex.crypto.keyinfo;

/**
 * What the entries table shows about a public key: its algorithm and, where known, its size in bits.
 */
public class KeyInfo
{
    private final String name;
    private final String detail;

    public KeyInfo (String name, String detail)
    {
        this.name = name;
        this.detail = detail;
    }

    public String getName ()
    {
        return name;
    }

    /**
     * The key size, or null when it is unknown.
     */
    public String getDetail ()
    {
        return detail;
    }
}
