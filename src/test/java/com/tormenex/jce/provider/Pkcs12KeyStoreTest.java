/*
 * Round-trips a PKCS12 key store through LazgoProvider. A private key and its self-signed
 * certificate are stored to memory and loaded into a second store instance, and both must come
 * back equal.
 */
package com.tormenex.jce.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;
import org.junit.jupiter.api.Test;

class Pkcs12KeyStoreTest {

    @Test
    @SuppressWarnings("deprecation")
    void storesAndLoadsKeyEntry() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X509V1CertificateGenerator certGen = new X509V1CertificateGenerator();
        certGen.setSerialNumber(BigInteger.ONE);
        certGen.setIssuerDN(new X500Principal("CN=test"));
        certGen.setSubjectDN(new X500Principal("CN=test"));
        certGen.setNotBefore(new Date());
        // 86400000 ms is one day, so the certificate is valid from now for one day.
        certGen.setNotAfter(new Date(System.currentTimeMillis() + 86400000L));
        certGen.setPublicKey(pair.getPublic());
        certGen.setSignatureAlgorithm("SHA256withRSA");
        X509Certificate cert = certGen.generate(pair.getPrivate());
        char[] password = "secret".toCharArray();

        KeyStore store = KeyStore.getInstance("PKCS12", new LazgoProvider());
        // Loading from null makes an empty store; a KeyStore must be loaded before any entry can
        // be set.
        store.load(null, null);
        store.setKeyEntry("key", pair.getPrivate(), password, new Certificate[] {cert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One password protects both the key entry and the file, and the load below uses it for
        // both.
        store.store(out, password);

        KeyStore loaded = KeyStore.getInstance("PKCS12", new LazgoProvider());
        loaded.load(new ByteArrayInputStream(out.toByteArray()), password);
        assertEquals(pair.getPrivate(), loaded.getKey("key", password));
        assertEquals(cert, loaded.getCertificate("key"));
    }
}
