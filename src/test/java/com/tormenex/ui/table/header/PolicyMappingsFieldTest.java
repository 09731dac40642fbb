/*
 * Builds a policy mapping in MappingDialog from two OIDs typed as text and stores it in a
 * PolicyMappingsField. Checks that the field's mappings keep one mapping through a DER round trip,
 * and that format shows the issuer policy for column 0 and the subject policy for column 1.
 */
package com.tormenex.ui.table.header;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import binor.asn1.ASN1Object;
import binor.asn1.x509.PolicyMapping;
import binor.asn1.x509.PolicyMappings;

class PolicyMappingsFieldTest {

	@Test
	void mappingsAreMadeKeptAndEncoded() throws Exception {
		MappingDialog dialog = new MappingDialog(new JFrame(), "mapping", null);
		dialog.issuerField.setText("1.2.3.4");
		dialog.subjectField.setText("2.5.29.32.0");
		assertTrue(dialog.accept());
		PolicyMapping mapping = dialog.getResult();

		PolicyMappingsField field = new PolicyMappingsField("mappings");
		PolicyMappings mappings = new PolicyMappings();
		mappings.getPolicyMappingList().add(mapping);
		field.setMappings(mappings);
		PolicyMappings decoded = new PolicyMappings();
		// Encoding and decoding again checks that the issuer and subject policies keep their
		// places in the encoded mapping.
		decoded.decode(ASN1Object.decodeDER(field.getMappings().encode().getDEREncoded()));
		assertEquals(1, decoded.getPolicyMappings().length);
		assertEquals("1.2.3.4", decoded.getPolicyMappings()[0].getIssuerDomainPolicy().get().getId());
		assertEquals("2.5.29.32.0", decoded.getPolicyMappings()[0].getSubjectDomainPolicy().get().getId());
		assertArrayEquals(new String[] { "1.2.3.4", "2.5.29.32.0" },
				new String[] { field.format(mapping, 0), field.format(mapping, 1) });
	}
}
