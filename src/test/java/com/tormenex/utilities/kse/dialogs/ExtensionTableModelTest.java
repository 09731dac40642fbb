/*
 * Loads a certificate with four extensions into ExtensionTableModel. Checks that there is one row
 * per extension, with criticality in column 0, the friendly name in column 1 and the OID in column
 * 2, ordered by friendly name.
 */
package com.tormenex.utilities.kse.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.junit.jupiter.api.Test;

import binor.asn1.OBJECT_IDENTIFIER;

import com.tormenex.x500.TestCertificates;

class ExtensionTableModelTest {

    @Test
    void oneRowPerExtensionOrderedByFriendlyName() throws Exception {
        // The two extensions with unregistered OIDs carry an encoded ASN.1 NULL, so their values
        // are valid but they have no friendly name.
        byte[] nullValue = DERNull.INSTANCE.getEncoded();
        X509Certificate certificate = TestCertificates.certificate(
                new Extension(Extension.subjectKeyIdentifier, false, new SubjectKeyIdentifier(new byte[] { 1 }).getEncoded()),
                new Extension(new ASN1ObjectIdentifier("1.2.3.5"), false, nullValue),
                new Extension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature).getEncoded()),
                new Extension(new ASN1ObjectIdentifier("1.2.3.4"), true, nullValue));
        ExtensionTableModel model = new ExtensionTableModel();
        model.loadExtensions(certificate);

        List<String> rows = new ArrayList<String>();
        for (int row = 0; row < model.getRowCount(); row++) {
            rows.add(model.getValueAt(row, 0) + "|" + model.getValueAt(row, 1) + "|"
                    + ((OBJECT_IDENTIFIER) model.getValueAt(row, 2)).getId());
        }
        assertEquals(Arrays.asList("true||1.2.3.4", "false||1.2.3.5", "true|Key Usage|2.5.29.15",
                "false|Subject Key Identifier|2.5.29.14"), rows);
    }
}
