/*
 * Header renderer that reuses the label already installed as each column's header renderer, sets
 * its text and left alignment, picks a tooltip from the resource bundle by column index, then
 * applies the base-class header setup and a raised bevel border. The key table and bundle are
 * filled once when the class loads.
 */
package com.tormenex.ui.table;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import com.tormenex.ui.renderer.BaseHeaderRenderer;

/**
 * Header renderer that sets a tooltip for each column.
 */
public class TableHeaderRenderer extends BaseHeaderRenderer {
	/**
	 * Three tooltip keys, indexed in reverse of the column order.
	 */
	@SuppressWarnings("all") private static final String[] strings = new String[3];
    private static ResourceBundle bundle;
	static {
		strings[0] = decode(xorD(""));
		strings[1] = decode(xorD(""));
		strings[2] = decode(xorD(""));
		strings[0]=strings[0].intern();
		strings[1]=strings[1].intern();
		strings[2]=strings[2].intern();
		bundle=ResourceBundle.getBundle(decode(xorD("")));
	}	
	
	
	public TableHeaderRenderer() {
	}

	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Requires each column to have a JLabel set as its header renderer; otherwise the cast
		// fails, or a missing renderer makes the next line throw.
		JLabel label = (JLabel)table.getColumnModel().getColumn(column).getHeaderRenderer();
		label.setText(value.toString());
		label.setHorizontalAlignment(SwingConstants.LEFT);		
		// Column 0 takes strings[2], column 1 takes strings[1], and every other column, such as 2
		// or 3, shares strings[0].
		if (column == 0)
			label.setToolTipText(bundle.getString(strings[2]));
		else if ((column == 1)) 
			label.setToolTipText(bundle.getString(strings[1]));
		else 
			label.setToolTipText(bundle.getString(strings[0]));
		
		configureHeader(table, label, column);
		
		// Set last in this method, so it replaces any border applied earlier in the same call.
		label.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(0, 5, 0, 5)));
		return label;
	}
	
	
	// First pass of the embedded string decoding: single-character strings get their only char XORed
	private static char[] xorD(String s) {
		char[] c = s.toCharArray();
		// Length 0 breaks at once, length 1 XORs the single char with 0x7f, and longer strings
		// pass through unchanged.
		for (int cnt1 = c.length; cnt1 < 2; cnt1 ++) {
			if (cnt1 == 0)
				break;

			c[0] = (char)(c[0] ^ 0x7f);
			return c;
		}
		return c;
	}
	
	
	// Second pass: XORs every char with a five-value repeating key
	private static String decode(char[] c) {
        // Index 5 wraps back to the index 0 key; slots 1 and 2 use the same key value.
        for (int cnt1 = 0; cnt1 < c.length; cnt1 ++) {
            switch (cnt1 % 5) {
                case 0: c[cnt1] = (char)(c[cnt1] ^ 26); break;
                case 1: c[cnt1] = (char)(c[cnt1] ^ 7); break;
                case 2: c[cnt1] = (char)(c[cnt1] ^ 7); break;
                case 3: c[cnt1] = (char)(c[cnt1] ^ 36); break;
                case 4: c[cnt1] = (char)(c[cnt1] ^ 127); break;
            }
        }
        return new String(c).intern();
    }
}
