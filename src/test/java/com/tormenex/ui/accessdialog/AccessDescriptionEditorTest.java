package com.tormenex.ui.accessdialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import binor.asn1.IA5String;
import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.x509.AccessDescription;
import binor.asn1.x509.GeneralName;

class AccessDescriptionEditorTest {

	@Test
	void bothNamePairsShareOneList() throws Exception {
		AccessDescription description = new AccessDescription();
		description.setAccessMethod(new OBJECT_IDENTIFIER("1.3.6.1.5.5.7.48.1"));
		description.setAccessLocation(new GeneralName(6, new IA5String("http://ocsp.example.com")));
		AccessDescriptionEditor editor = new AccessDescriptionEditor("access");
		editor.setDescriptions(List.of(description));
		assertEquals(List.of(description), editor.getAccessDescriptions());
		editor.setAccessDescriptions(List.of());
		assertEquals(0, editor.getDescriptions().size());
	}
}
