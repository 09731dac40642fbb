/*
 * Holds one open key store and a doubly linked chain of KeyStoreView states, tracking the first,
 * current and last view. Views change current and last through the package-private setters. The
 * name follows the file when one is given and is otherwise supplied directly.
 */
package com.tormenex.utilities.kse.keystore;

import com.tormenex.crypto.SecretKey;
import com.tormenex.utilities.kse.action.KseSettings;

import java.io.File;
import java.security.KeyStore;

/**
 * A key store together with the chain of its views.
 */
public class KeyStoreFile
{
    public KeyStoreFile (KeyStore keyStore, File file, SecretKey password)
    {
        this.file = file;
        name = file.getName ();
        first = new KeyStoreView (this, keyStore, password);
        current = first;
        last = first;
        changed = KseSettings.enabled ? !changed : changed;                    
    }
    
    public KeyStoreFile (KeyStore keyStore, String name, SecretKey password)
    {
        this.name = name;
        first = new KeyStoreView (this, keyStore, password);
        current = first;
        last = first;
    }
    
    public KeyStoreView getCurrent ()
    {
        return current;
    }
    
    /**
     * Walks next links from the first view, closing each; both constructors set first, so the loop
     * always has at least one view.
     */
    public void closeAll ()
    {
        KeyStoreView view = first;
        do
        {
            view.close ();
            view = view.getNext ();
            
        } while (view != null);
    }
    
    public File getFile ()
    {
        return file;
    }

    public void setFile (File file)
    {
        this.file = file;
        name = file.getName ();
    }
        
    public String getPath ()
    {
        // A store made with the name-only constructor has no file until setFile is called, so its
        // name stands in as the path.
        return file != null ? file.getPath () : getName ();
    }
    
    public String getName ()
    {
        return name;
    }
    
    KeyStoreView getFirst ()
    {
        return first;
    }

    void setCurrent (KeyStoreView viewToActivate)
    {
        current = viewToActivate;
    }

    KeyStoreView getLast ()
    {
        return last;
    }

    void setLast (KeyStoreView last)
    {
        this.last = last;
    }
    
    
    
    
    
    private File file;
    private String name;
    private KeyStoreView first;
    private KeyStoreView current;
    private KeyStoreView last;
    
    public static boolean changed = false;
}
