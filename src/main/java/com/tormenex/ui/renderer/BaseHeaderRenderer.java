/*
 * Styles a renderer label after its table's header: font and colours are copied only when the
 * table has a header, while the border always comes from the look and feel. configureHeader and
 * prepareHeader both run that same decoration, so a subclass can override either hook on its own.
 */
package com.tormenex.ui.renderer;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Base of the table header renderers: a label that looks like the table's header.
 */
public class BaseHeaderRenderer extends DefaultTableCellRenderer {

	/**
	 * Gives the header label the header's font, colours and border.
	 */
	protected void decorateHeader(JTable table, JLabel label, int column) {
		JTableHeader header = table.getTableHeader();
		if (header != null) {
			label.setFont(header.getFont());
			label.setForeground(header.getForeground());
			label.setBackground(header.getBackground());
		}
		label.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	protected void configureHeader(JTable table, JLabel label, int column) {
		decorateHeader(table, label, column);
	}

	protected void prepareHeader(JTable table, JLabel label, int column) {
		decorateHeader(table, label, column);
	}
}
