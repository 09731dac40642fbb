/*
 * Renders a table column header by reusing the JLabel installed as that column's own header
 * renderer, giving it the text, left alignment, base header styling and a raised bevel with
 * 5-pixel side padding. While KseSettings.flag is set, each call sets TableFlags.flag to the
 * inverse of its value on entry, and RowCellRenderer reads that flag when aligning empty cells.
 */
package com.tormenex.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import com.tormenex.ui.renderer.BaseHeaderRenderer;
import com.tormenex.utilities.kse.action.KseSettings;

/**
 * Render the column header in the GUI
 *
 */
public class HeaderCellRenderer extends BaseHeaderRenderer {
							
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		boolean tableFlag = TableFlags.flag;
		
		TableColumn col = table.getColumnModel().getColumn(column);
		// The column's header renderer must be a JLabel, or the cast fails.
		JLabel cell = (JLabel) col.getHeaderRenderer();

		cell.setText(value.toString());
		cell.setHorizontalAlignment(SwingConstants.LEFT);

		// Apply the base header settings
		prepareHeader(table, cell, column);

		int padding = 5;

		Border hBorder = new BevelBorder(BevelBorder.RAISED);
		cell.setBorder(new CompoundBorder(hBorder,
				new EmptyBorder(0, padding, 0, padding)));

		if (KseSettings.flag) {
			TableFlags.flag = ! tableFlag;
		}
		
		return cell;
	}
}
