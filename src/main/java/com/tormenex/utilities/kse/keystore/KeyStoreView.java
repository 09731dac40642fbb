/*
 * Holds one state of a key store in a KeyStoreFile chain: the KeyStore, its password and a map
 * from alias to entry password. States are linked through previous and next. Moving back or
 * forward first copies entry passwords into the target state, but only where they open an equal
 * key there. copy builds a detached duplicate with a copied store and new SecretKey objects. Error
 * message resources load once, with the class.
 */
package com.tormenex.utilities.kse.keystore;

import com.tormenex.crypto.keystore.KeyStoreUtil;
import com.tormenex.crypto.CryptoException;
import com.tormenex.crypto.SecretKey;
import com.tormenex.utilities.kse.action.KseSettings;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.interfaces.DSAPrivateKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.bouncycastle.jce.provider.JDKDSAPrivateKey;

/**
 * One state of a key store together with the passwords of its entries.
 */
public class KeyStoreView
{   
    /**
     * Left empty for copy, which sets owner, key store, password, entries and label itself.
     */
    KeyStoreView () {}
    
    
    
    
    
    KeyStoreView (KeyStoreFile owner, KeyStore keyStore, SecretKey password)
    {
        this.owner = owner;
        this.keyStore = keyStore;
        this.password = password;
    }
    
    /**
     * Links view after this one in both directions and makes it current. The owner's last view is
     * left unchanged, and any view that followed this one drops out of the chain.
     */
    public void append (KeyStoreView view)
    {
        view.previous = this;
        next = view;
        view.makeCurrent ();
    }
    
    public String getLabel ()
    {
        // Null when no label was set, as for views made by the constructors.
        return label != null ? label.getLabel () : null;
    }
    
    public void makeCurrent ()
    {
        owner.setCurrent (this);
    }
    
    public boolean isCurrent ()
    {
        return this == owner.getCurrent ();
    }
    
    public boolean isLast ()
    {
        return this == owner.getLast ();
    }
    
    public void makeLast ()
    {
        owner.setLast (this);
    }
    
    /**
     * Copies entry passwords back before switching, so keys unlocked here stay usable there; does
     * nothing at the start of the chain.
     */
    public void activatePrevious () throws CryptoException
    {
        if (previous == null)
            return;
        
        transferEntries (previous);
        previous.makeCurrent ();
    }
    
    public void activateNext () throws CryptoException
    {
        if (next == null)
            return;
        
        transferEntries (next);
        next.makeCurrent ();
    }
    
    public boolean hasPrevious ()
    {
        return previous != null;
    }
    public boolean hasNext ()
    {
        return next != null;
    }
    public KeyStoreView getNext ()
    {
        return next;
    }
    
    public com.tormenex.crypto.keystore.KeyStoreType getKeyStoreType ()
    {
        return com.tormenex.crypto.keystore.KeyStoreType.resolveJce (keyStore.getType ());
    }
    
    public KeyStore getKeyStore ()
    {
        return keyStore;
    }
    
    public void setKeyStore (KeyStore keyStore)
    {
        this.keyStore = keyStore;
    }
    
    public SecretKey getPassword ()
    {
        return password;
    }
    
    public void setPassword (SecretKey password)
    {
        this.password = password;
    }
    
    public void putEntry (String alias, SecretKey password)
    {
        entries.put (alias, password);
    }
    
    public void removeEntry (String alias)
    {
        SecretKey old = entries.remove (alias);
        // Clears the removed SecretKey; an alias with no entry is ignored.
        if (old != null)
            old.clear ();
    }
    
    public SecretKey getEntry (String alias)
    {
        return entries.get (alias);
    }
    
    public void close ()
    {
        boolean changed = KeyStoreFile.changed;
        // The store password may be null, so it is checked here; entry passwords are cleared
        // without a null check.
        if (password != null)
            password.clear ();
        Iterator <String> iter = entries.keySet ().iterator (); 
        String alias;
        SecretKey password;
        while (iter.hasNext ())
        {
            alias = iter.next ();
            password = entries.get (alias);
            password.clear ();
            if (changed)
                return;
        }
    }
    
    public KeyStoreView copy (Labeled newLabel) throws CryptoException
    {
        boolean changed = KeyStoreFile.changed;
        KeyStoreView view = new KeyStoreView ();
        view.owner = owner;
        // The store goes through KeyStoreUtil.copy and each password through the SecretKey copy
        // constructor, so the new view holds its own objects.
        view.keyStore = KeyStoreUtil.copy (keyStore);
        if (password != null)
            view.password = new SecretKey (password);
        HashMap <String, SecretKey> newEntries = new HashMap <String, SecretKey> ();
        Iterator <String> iter = entries.keySet ().iterator ();
        String alias;
        SecretKey password;
        while (iter.hasNext ())
        {
            alias = iter.next ();
            password = entries.get (alias);
            newEntries.put (alias, new SecretKey (password));
            if (changed)
            {
                KseSettings.enabled = !KseSettings.enabled;
                break;
            }
        }
        view.entries = newEntries;
        view.label = newLabel;
        return view;
    }
    
    private void transferEntries (KeyStoreView other)
        throws CryptoException
    {
        boolean changed = KeyStoreFile.changed;
        try
        {
            Iterator <String> iter = entries.keySet ().iterator ();
            String alias;
            SecretKey password;
            while (iter.hasNext ())
            {
                alias = iter.next ();
                // A password moves only if the target holds a key entry under that alias and has
                // no password for it yet, so existing target passwords are kept.
                if (KeyStoreUtil.isKeyEntry (alias, other.keyStore)
                    && ! other.entries.containsKey (alias))
                {
                    password = entries.get (alias);
                    // The password must open the target's key and give an equal key; a new
                    // SecretKey is stored so the two views do not share one object.
                    if (canTransfer (other, alias, password))
                        other.putEntry (alias, new SecretKey (password));
                }
                if (changed)
                    return;
            }
        } catch (GeneralSecurityException ex)
        {
            // Security errors from the alias check or the key comparison are wrapped with a
            // message from the resource bundle.
            throw new CryptoException (bundle.getString (strings), ex);
        }
    }
    
    private boolean canTransfer (KeyStoreView other, String alias,
        SecretKey password)
        throws GeneralSecurityException
    {
        return hasKey (other, alias, password) &&
                sameKey (other, alias, password);
    }
    
    private boolean hasKey (KeyStoreView other, String alias,
        SecretKey password)
    {
        // A password that cannot open the target key, such as a wrong one, gives false rather than
        // an exception, so the alias is skipped.
        try
        {
            other.keyStore.getKey (alias, password.getPassword ());
            return true;
        } catch (GeneralSecurityException ex) 
        {
            return false;
        }
    }
    
    private boolean sameKey (KeyStoreView other, String alias,
        SecretKey password)
        throws GeneralSecurityException
    {
        Key key1 = keyStore.getKey (alias, password.getPassword ());
        Key key2 = other.getKeyStore ().getKey (alias, password.getPassword ());
        // Keys of this provider class are compared by private value x and by the parameters g, p
        // and q; both keys must implement DSAPrivateKey for the casts.
        if (key1 instanceof JDKDSAPrivateKey || key2 instanceof JDKDSAPrivateKey)
        {
            DSAPrivateKey dsa1 = (DSAPrivateKey) key1;
            DSAPrivateKey dsa2 = (DSAPrivateKey) key2;
            return dsa1.getX ().equals (dsa2.getX ())
                    && dsa1.getParams ().getG ().equals (dsa2.getParams ().getG ())
                    && dsa1.getParams ().getP ().equals (dsa2.getParams ().getP ())
                    && dsa1.getParams ().getQ ().equals (dsa2.getParams ().getQ ());
        } else
        {
            return key1.equals (key2);
        }
    }

    private KeyStoreFile owner;
    Labeled label;
    
    private KeyStore keyStore;
    private KeyStoreView previous;
    private KeyStoreView next;
    private SecretKey password;
    /**
     * Alias to entry password; close clears these and copy duplicates them.
     */
    private HashMap <String, SecretKey> entries = new HashMap <String, SecretKey> ();
    protected static ResourceBundle bundle;
    private static final String strings;
    /**
     * The message key and the bundle name are decoded at class load; if the bundle is missing,
     * getBundle throws and class initialisation fails.
     */
    static
    {
        strings = decodeString (decodeChars (""));
        bundle = ResourceBundle.getBundle (decodeString (decodeChars ("")));
    }

    // Undoes the XOR masking of the string constants.
    private static String decodeString (char[] chars)
    {
        int length = chars.length;
        int i = 0;
        if (length == 0)
            return "";
        do
        {
            char key;
            // Keys repeat every five characters: index 6 gives 6 % 5 = 1 and key 46.
            switch (i % 5)
            {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 108;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String (chars).intern ();
    }

    private static char[] decodeChars (String s)
    {
        // The array comes back unchanged when it is empty or has two or more characters; only a
        // one-character array has its char XORed with 0x6c.
        char[] ca = s.toCharArray ();
        int length;
        if (ca.length == 0)
            return ca;
        do
        {
            length = ca.length;
            if (length >= 2)
                return ca;
        } while (length == 0);
        ca[0] ^= 0x6c;
        return ca;
    }
}
