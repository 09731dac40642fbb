/*
 * Checks that an ObjectIdentifierField holding only spaces gives null rather than an identifier or
 * an exception.
 */
package com.tormenex.ui.oid;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ObjectIdentifierFieldTest {

	@Test
	void blankTextGivesNoIdentifier() {
		ObjectIdentifierField field = new ObjectIdentifierField("oid");
		field.setText("  ");
		assertNull(field.getObjectIdentifier());
	}
}
