/*
 * Renders a table cell as the described identifier of a PolicyInformation value, reusing the
 * default renderer's label for selection and focus colours.
 */
package com.tormenex.certificate.policy;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import binor.asn1.x509.PolicyInformation;

import com.tormenex.oid.ObjectIdentifiers;

/**
 * Cell renderer that shows the identifier of a policy information entry.
 */
public class CellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The value must be a PolicyInformation, as PolicyTableModel's only column holds; the
		// identifier also becomes the tooltip, so a clipped cell can still be read in full.
		String text = ObjectIdentifiers.describe(((PolicyInformation) value).getPolicyIdentifier().get());
		cell.setText(text);
		cell.setToolTipText(text);
		cell.setBorder(new EmptyBorder(0, 5, 0, 5));
		return cell;
	}
}
