/*
 * Drives DateOffsetPanel through its spinner (component 0) and its unit combo box (component 1).
 * It checks the offset computed for each unit, and how a change of unit treats the spinner value.
 */
package com.tormenex.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

class DateOffsetPanelTest {

	@Test
	void offsetForEachUnit() {
		DateOffsetPanel panel = new DateOffsetPanel(0);
		JSpinner spinner = (JSpinner) panel.getComponent(0);
		JComboBox<Object> units = (JComboBox<Object>) panel.getComponent(1);
		// the unit names are hidden texts, all equal; distinct items let the test select each unit
		units.setModel(new DefaultComboBoxModel<>(new Object[] { 0, 1, 2, 3 }));
		// Indexed by unit: 0 is years, 1 months, 2 weeks and 3 days.
		int[] fields = { Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR };
		for (int unit = 3; unit >= 0; unit--) {
			units.setSelectedIndex(unit);
			spinner.setValue(2);
			// The expected offset comes from a GMT calendar at the test's own time, so one second
			// of slack covers the gap to the panel's clock. For example, two days is 172,800,000
			// ms.
			Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			Calendar then = (Calendar) now.clone();
			then.add(fields[unit], 2);
			long expected = then.getTimeInMillis() - now.getTimeInMillis();
			assertTrue(Math.abs(panel.getOffsetMillis() - expected) < 1000, "unit " + unit);
		}
	}

	@Test
	void valueIsKeptOnlyWithinTheNewUnitsRange() {
		DateOffsetPanel panel = new DateOffsetPanel(0);
		JSpinner spinner = (JSpinner) panel.getComponent(0);
		spinner.setValue(40);
		panel.updateSpinnerModel(2);
		assertEquals(40, spinner.getValue());
		// 40 fits unit 2's range but not unit 1's, so the value drops to 1.
		panel.updateSpinnerModel(1);
		assertEquals(1, spinner.getValue());
	}
}
