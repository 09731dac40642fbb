package com.tormenex.ui.oid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import binor.asn1.OBJECT_IDENTIFIER;

import com.tormenex.oid.OidException;

class ObjectIdentifierFieldTest {

	@Test
	void validIdentifierIsReturned() {
		ObjectIdentifierField field = new ObjectIdentifierField("oid");
		field.setObjectIdentifier(new OBJECT_IDENTIFIER("2.5.29.32.0"));
		assertEquals("2.5.29.32.0", field.getObjectIdentifier().getId());
		field.setText("  ");
		assertNull(field.getObjectIdentifier());
	}

	@Test
	void invalidIdentifiersAreRefused() {
		assertThrows(OidException.class, () -> ObjectIdentifierField.parse("1.2"));
		assertThrows(OidException.class, () -> ObjectIdentifierField.parse("3.1.2"));
		assertThrows(OidException.class, () -> ObjectIdentifierField.parse("1.x.2"));
	}
}
