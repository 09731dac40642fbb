/*
 * Renders a column header by reusing the column's own header renderer as a JLabel. It sets the
 * header value as the label text, aligns it left, picks a tooltip, lets the base class decorate
 * the label and adds a raised bevel border with 5-pixel side padding. The tooltip depends on the
 * column and on the shared PolicyMappingsField.verbose flag.
 */
package com.tormenex.ui.table.header;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import com.tormenex.ui.renderer.BaseHeaderRenderer;
import com.tormenex.utilities.kse.action.KseSettings;

public class TableHeaderRenderer extends BaseHeaderRenderer {
	private static ResourceBundle messages = ResourceBundle.getBundle(toDecodedString(toXorChars("")));
	private static final String[] strings={toDecodedString(toXorChars("")),toDecodedString(toXorChars(""))};

	@Override
	public Component getTableCellRendererComponent(JTable table, Object ouValue,
			boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn) {
		boolean bExtraInfo = PolicyMappingsField.verbose;		
		// Assumes the column's header renderer is a JLabel; that same label is returned, so its
		// state carries over between calls.
		JLabel lHeader = (JLabel) table.getColumnModel().getColumn(iColumn).getHeaderRenderer();

		lHeader.setText(ouValue.toString());
		lHeader.setHorizontalAlignment(SwingConstants.LEFT);

		//Info tooltip
		if(iColumn==0) {
			// Column 0 gets the strings[1] tooltip. When verbose is set, each such call also flips
			// the shared KseSettings.inverted flag and switches to the strings[0] tooltip that
			// every other column uses.
			lHeader.setToolTipText(messages.getString(strings[1]));
			if(bExtraInfo) {
				KseSettings.inverted=!KseSettings.inverted;
				lHeader.setToolTipText(messages.getString(strings[0]));
			}
		}
		else
			lHeader.setToolTipText(messages.getString(strings[0]));	

		//Let the base class style the header label
		decorateHeader(table,lHeader, iColumn);
		
		//Component border
		lHeader.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(0, 5, 0, 5)));		
		
		// The border is set after decorateHeader, so it replaces any border the base class
		// applied.
		return lHeader;
	}

	// First step of undoing the XOR obfuscation of string constants
	private static char[] toXorChars(final String input) {
		// Only a one-character input changes: its char is XORed with 117.
		char[] c = input.toCharArray();
		if (c.length == 1) {
			c[0] ^= 117;
		}
		return c;
	}

	// Second step: XOR every character with a rotating five-value key
	private static String toDecodedString(char[] c) {
		// For example, i = 3 gives 3 % 5 = 3 and key 3, while i = 9 gives 4 and key 117.
		for (int i = 0; i < c.length; i++) {
			int l;
			switch (i % 5) {
			case 0:
				l=124;
				break;
			case 1:
				l=108;
				break;
			case 2:
				l=86;
				break;
			case 3:
				l=3;
				break;
			default:
				l=117;
				break;
			}
			c[i] ^= l;
		}
		// Interned, so equal results share one instance.
		return new String(c).intern();
	}
}
