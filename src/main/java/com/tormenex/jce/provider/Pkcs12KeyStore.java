/*
 * The public no-argument constructor is what a JCA provider needs to create this SPI by class
 * name.
 */
package com.tormenex.jce.provider;

import org.bouncycastle.jcajce.provider.keystore.pkcs12.PKCS12KeyStoreSpi;

/**
 * The PKCS#12 <code>KeyStoreSpi</code> that {@link LazgoProvider} names: BouncyCastle's PKCS#12 key store
 * does the work.
 */
public class Pkcs12KeyStore extends PKCS12KeyStoreSpi.BCPKCS12KeyStore {

    public Pkcs12KeyStore() {
        super();
    }
}
