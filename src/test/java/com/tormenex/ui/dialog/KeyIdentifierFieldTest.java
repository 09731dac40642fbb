/*
 * Checks how KeyIdentifierField reads hex from its text field. Colons and spaces between byte
 * pairs are skipped, and an odd number of digits or a non-hex digit gives null.
 */
package com.tormenex.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.security.KeyPairGenerator;
import java.security.PublicKey;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class KeyIdentifierFieldTest {

	@Test
	void hexIsRead() throws Exception {
		PublicKey key = KeyPairGenerator.getInstance("EC").generateKeyPair().getPublic();
		KeyIdentifierField field = new KeyIdentifierField("id", key);
		// A new field has no value even though it was given a public key.
		assertNull(field.getValue());
		field.setValue(new byte[] { 1, (byte) 0xab });
		assertArrayEquals(new byte[] { 1, (byte) 0xab }, field.getValue());

		// Child 0 is taken to be the text field the user types into.
		JTextField text = (JTextField) field.getComponent(0);
		text.setText("01:AB cd");
		assertArrayEquals(new byte[] { 1, (byte) 0xab, (byte) 0xcd }, field.getValue());
		text.setText("01A");
		assertNull(field.getValue());
		text.setText("0G");
		assertNull(field.getValue());

	}
}
