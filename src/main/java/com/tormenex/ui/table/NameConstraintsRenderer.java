/*
 * Draws the three columns of a GeneralSubtree table row: column 0 shows the formatted base name,
 * column 1 the minimum and any later column the maximum, with a dash when a bound is absent.
 */
package com.tormenex.ui.table;

import binor.asn1.x509.GeneralSubtree;

import com.tormenex.x500.GeneralNameFormatter;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the GeneralSubtree objects in the NameConstraints display.
 * Shows Base as a label; and minimum & maximum as numbers.
 */
public class NameConstraintsRenderer extends DefaultTableCellRenderer {

	
	public NameConstraintsRenderer() {
	}

	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The super call keeps the default selection and focus colours; the value must be a
		// GeneralSubtree or the cast fails.
		JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		GeneralSubtree subtree = (GeneralSubtree)value;

		if (column == 0) {
			label.setText(GeneralNameFormatter.format(subtree.getBase()));
		}
		
		else if (column == 1) {
			
			if (subtree.getMinimum() != null) {
				// A present minimum is shown as its integer text, and the tooltip repeats it.
				String s = subtree.getMinimum().get().getValue().intValue()+"";
				
				label.setText(s);
				label.setToolTipText(s);
			}
			else
				label.setText("-");
		}
	
		else {
			
			if (subtree.getMaximum() != null) {
				String s = subtree.getMaximum().get().getValue().intValue()+"";
				
				label.setText(s);
				label.setToolTipText(s);
			}
			else
				label.setText("-");
		}
	
		
		// Adds five pixels of horizontal padding so cell text does not touch the grid lines.
		label.setBorder(new EmptyBorder(0, 5, 0, 5));
		return label;
	}
}
