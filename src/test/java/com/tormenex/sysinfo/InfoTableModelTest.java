/*
 * Loads the system properties into InfoTableModel and checks that there is one row per property
 * name, that column 0 is strictly ascending, and that the java.version row holds the live property
 * value in column 1.
 */
package com.tormenex.sysinfo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class InfoTableModelTest {

	@Test
	void loadsTheSystemPropertiesSortedByName() {
		InfoTableModel model = new InfoTableModel();
		model.load();
		assertEquals(System.getProperties().stringPropertyNames().size(), model.getRowCount());
		boolean found = false;
		for (int row = 0; row < model.getRowCount(); row++) {
			if (row > 0) {
				// The strict less-than also fails on a repeated name, so each property must appear
				// once.
				assertTrue(((String) model.getValueAt(row - 1, 0)).compareTo((String) model.getValueAt(row, 0)) < 0);
			}
			if (model.getValueAt(row, 0).equals("java.version")) {
				found = System.getProperty("java.version").equals(model.getValueAt(row, 1));
			}
		}
		assertTrue(found);
	}
}
