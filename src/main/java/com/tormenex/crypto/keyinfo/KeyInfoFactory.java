/*
 * Builds a KeyInfo from a public key's algorithm name and its size in bits.
 */
package com.tormenex.crypto.keyinfo;

import java.security.PublicKey;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;

import javax.crypto.interfaces.DHKey;

/**
 * Builds the {@link KeyInfo} of a public key.
 */
public class KeyInfoFactory
{
    public static KeyInfo create (PublicKey key)
    {
        // -1 marks an unknown size, which gives a null detail. Unlisted key types keep it, and so
        // do DSA, EC and DH keys without parameters. For example, a 2048-bit RSA modulus gives
        // "2048", and a key on a 256-bit EC field gives "256".
        int size = -1;
        if (key instanceof RSAKey)
            size = ((RSAKey) key).getModulus ().bitLength ();
        else if (key instanceof DSAKey && ((DSAKey) key).getParams () != null)
            size = ((DSAKey) key).getParams ().getP ().bitLength ();
        else if (key instanceof ECKey && ((ECKey) key).getParams () != null)
            size = ((ECKey) key).getParams ().getCurve ().getField ().getFieldSize ();
        else if (key instanceof DHKey && ((DHKey) key).getParams () != null)
            size = ((DHKey) key).getParams ().getP ().bitLength ();
        return new KeyInfo (key.getAlgorithm (), size > 0 ? Integer.toString (size) : null);
    }
}
