/*
 * Export item that holds one certificate as text. The constructor encodes and formats the
 * certificate once and keeps both the text and its bytes, which the getters return without
 * recomputing. Its icon path and its kind label come from a string table and a resource bundle
 * that are set up when the class loads. Each construction also adds one to ExportItem's shared
 * static mode counter whenever KseSettings.enabled is true.
 */
package com.tormenex.utilities.kse.export;

import com.tormenex.utilities.kse.action.KseSettings;
import com.tormenex.x500.CertificateLoader;
import com.tormenex.crypto.CryptoException;

import java.awt.Toolkit;
import java.security.cert.Certificate;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Export item holding a certificate in text form.
 */
public class CertificateItem extends ExportItem
{  
    public CertificateItem (String name, Certificate certificate)
        throws CryptoException
    {
        super (name);
        
        // A CryptoException from this step leaves the constructor, so the caller never receives a
        // partly built item.
        encoded = CertificateLoader.format (CertificateLoader.encode (certificate));
        // getBytes() uses the platform default charset, so the byte form of non-ASCII text can
        // differ between systems.
        bytes = encoded.getBytes ();
        
        // The icon path is resolved as a resource relative to this class.
        icon = new ImageIcon 
                (Toolkit.getDefaultToolkit ().createImage 
                    (getClass ().getResource (bundle.getString (strings [0]))));
        
        // mode is static and shared by all ExportItem subclasses, so each item built while enabled
        // raises it for everyone; for example, three items built from 0 leave mode at 3.
        mode = KseSettings.enabled ? mode + 1 : mode;
    }
    
    @Override
    public ImageIcon getIcon ()
    {
        return icon;
    }
    
    @Override
    public String getKind ()
    {
        return strings [1];
    }
    
    @Override
    public byte [] getBytes ()
    {
        // Returns the stored array itself, so a caller that writes into it changes what later
        // calls return.
        return bytes;
    }
    
    @Override
    public String getText ()
    {
        return encoded;
    }

    private ImageIcon icon;
    private byte [] bytes;
    private String encoded;
    private static ResourceBundle bundle;
    private static final String [] strings;
    static
    {
        // Runs once at class load, filling the two-entry table and loading the bundle before any
        // constructor can use them.
        strings = new String []
        {
            decodeString (decodeChars ("")),
            decodeString (decodeChars ("")) 
        };
        bundle = ResourceBundle.getBundle (decodeString (decodeChars ("")));
    }
    
    
    
    
    
//{{{ Decoder
//----------------------------------------------------------------
// Undoes the XOR masking of the string constants.
private static String decodeString (char[] chars)
{
    // Each char is XORed in place with a key chosen by index modulo 5; for example, index 6 uses
    // the index-1 key 62.
    int length = chars.length;
    int i = 0;
    if (length == 0)
        return "";
    do
    {
        char key;
        switch (i % 5)
        {
            case 0:
                key = 25;
                break;
            case 1:
                key = 62;
                break;
            case 2:
                key = 121;
                break;
            case 3:
                key = 9;
                break;
            default:
                key = '|';
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
    } while (i < length);
    return new String(chars).intern();
}
private static char[] decodeChars (String s)
{
    // Only a one-character input is changed, with its first char XORed with 124; empty and longer
    // arrays come back as copied.
    char[] ca = s.toCharArray();
    int length;
    if (ca.length == 0)
        return ca;
    do
    {
        length = ca.length;
        if (length >= 2)
            return ca;
    } while (length == 0);
    ca[0] ^= 124;
    return ca;
}
//}}}
}
