/*
 * Signs a three-level chain, root over ca over leaf, and gives it to CertificateLoader out of
 * order. The test checks that orderChain returns the chain from the end entity up to the root. It
 * also checks the alias suggested for the leaf and that the PEM text of two certificates parses
 * back into two.
 */
package com.tormenex.x500;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormenex.crypto.keystore.TestStores;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

class CertificateChainTest {

  @Test
  void ordersFromEndEntityToRootAndEncodesAsPem() throws Exception {
    final KeyPair rootKey = TestStores.keyPair(), caKey = TestStores.keyPair(), leafKey = TestStores.keyPair();
    final X509Certificate root = TestStores.selfSigned(rootKey, "root", 30);
    final X509Certificate ca = TestStores.certificate(caKey.getPublic(), "ca", "root", rootKey.getPrivate(), 30);
    final X509Certificate leaf = TestStores.certificate(leafKey.getPublic(), "leaf", "ca", caKey.getPrivate(), 30);

    final X509Certificate[] chain = CertificateLoader.orderChain(
        CertificateLoader.toX509Array(new Certificate[] { root, leaf, ca }));
    assertArrayEquals(new X509Certificate[] { leaf, ca, root }, chain);
    assertEquals("leaf", CertificateLoader.suggestAlias(chain[0]));

    final String pem = CertificateLoader.encodeCertificates(new X509Certificate[] { leaf, ca });
    // PEM text is plain ASCII, so the default charset of getBytes does not affect parsing, and
    // generateCertificates reads every concatenated PEM block.
    assertEquals(2, CertificateFactory.getInstance("X.509")
        .generateCertificates(new ByteArrayInputStream(pem.getBytes())).size());
  }
}
