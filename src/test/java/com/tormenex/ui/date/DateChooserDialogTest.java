/*
 * Opens a DateChooserDialog on a fixed millisecond instant and checks that accepting without any
 * edit gives back an equal Date from getResult.
 */
package com.tormenex.ui.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class DateChooserDialogTest {

	@Test
	void acceptGivesTheChosenDate() {
		Date date = new Date(1700000000000L);
		DateChooserDialog dialog = new DateChooserDialog(new JFrame(), "date", date);
		assertTrue(dialog.accept());
		assertEquals(date, dialog.getResult());
	}
}
