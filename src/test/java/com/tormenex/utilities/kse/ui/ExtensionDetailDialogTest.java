/*
 * Builds a certificate carrying a critical basicConstraints extension with the CA flag set, wraps
 * that extension's raw value in the project's Extension and opens ExtensionDetailDialog on it. The
 * test checks the window title and that the dumped value holds the flag as an indented line, then
 * disposes the dialog.
 */
package com.tormenex.utilities.kse.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.security.cert.X509Certificate;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.junit.jupiter.api.Test;

import com.tormenex.x500.TestCertificates;

class ExtensionDetailDialogTest {

    @Test
    void showsTheDumpOfTheExtensionValueUnderItsName() throws Exception {
        String oid = Extension.basicConstraints.getId();
        X509Certificate certificate = TestCertificates.certificate(
                new Extension(Extension.basicConstraints, true, new BasicConstraints(true).getEncoded()));
        // getExtensionValue returns the value still wrapped in its DER OCTET STRING, and it is
        // passed on in that form, marked critical like the extension built above.
        com.tormenex.x500.Extension extension = new com.tormenex.x500.Extension(oid, certificate.getExtensionValue(oid), true);

        ExtensionDetailDialog dialog = new ExtensionDetailDialog(null, Dialog.ModalityType.APPLICATION_MODAL, extension);
        // Walks a fixed layout: the content pane's first child is a container whose first child is
        // the scroll pane, so reordering the dialog's components breaks these casts.
        JScrollPane scrollPane = (JScrollPane) ((java.awt.Container) dialog.getContentPane().getComponent(0)).getComponent(0);
        assertEquals("Basic Constraints", dialog.getTitle());
        String dump = ((JTextArea) scrollPane.getViewport().getView()).getText();
        assertTrue(dump.contains("    true\n"), dump);
        // dispose releases the native window so that later tests do not inherit it.
        dialog.dispose();
    }
}
