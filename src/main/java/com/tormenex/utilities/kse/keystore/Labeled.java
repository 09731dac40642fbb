/*
 * Supplies the label text that KeyStoreView.getLabel returns.
 */
package com.tormenex.utilities.kse.keystore;

public interface Labeled
{
    public String getLabel ();
}
