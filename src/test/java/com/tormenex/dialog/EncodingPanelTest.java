/*
 * Checks that EncodingPanel's text field stays empty until data is set, shows hex by default, and
 * redisplays the data when the format changes.
 */
package com.tormenex.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tormenex.crypto.encoding.KeyFormat;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EncodingPanelTest {

	@Test
	void showsTheDataInTheSelectedFormat() {
		EncodingPanel panel = new EncodingPanel(20);
		JTextField output = (JTextField) panel.getComponent(1);
		assertEquals("", output.getText());
		panel.setData(new byte[] { 0x01, 0x2f, (byte) 0xab, (byte) 0xff });
		assertEquals(KeyFormat.HEX, panel.getFormat());
		assertEquals("01 2F AB FF", output.getText());
		panel.setFormat(KeyFormat.BASE64);
		// The first three bytes make "AS+r". The last byte alone gives "/w" plus two padding
		// characters.
		assertEquals("AS+r/w==", output.getText());
	}
}
