/*
 * Checks that RowCellRenderer sets its horizontal alignment from the cell value: an empty string
 * is centred, and other text is left-aligned and shown unchanged.
 */
package com.tormenex.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class RowCellRendererTest {

	@Test
	void emptyCellsAreCentredOthersLeftAligned() {
		JTable table = new JTable(new Object[][] { { "", "x" } }, new Object[] { "a", "b" });
		RowCellRenderer renderer = new RowCellRenderer();
		JLabel cell = (JLabel) renderer.getTableCellRendererComponent(table, "", false, false, 0, 0);
		assertEquals(SwingConstants.CENTER, cell.getHorizontalAlignment());
		// The same renderer instance is reused, so the alignment must be set again on each call
		// and not carried over from the centred cell.
		cell = (JLabel) renderer.getTableCellRendererComponent(table, "abc", false, false, 0, 0);
		assertEquals(SwingConstants.LEFT, cell.getHorizontalAlignment());
		assertEquals("abc", cell.getText());
	}
}
