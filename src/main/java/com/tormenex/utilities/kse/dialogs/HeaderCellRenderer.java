/*
 * Renders table headers by reconfiguring the label that each column already has as its header
 * renderer. Column 0 gets a bundle icon and tooltip. Other columns get their header text, left
 * alignment, a tooltip and decorateHeader styling. When KseSettings.enabled is set, each call also
 * writes the static BaseDialog.abortLoops flag that ExtensionCellRenderer reads.
 */
package com.tormenex.utilities.kse.dialogs;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import com.tormenex.ui.renderer.BaseHeaderRenderer;
import com.tormenex.utilities.kse.action.KseSettings;

public class HeaderCellRenderer extends BaseHeaderRenderer {

	private static ResourceBundle	bundle;

	private static final String[] strings = makeStrings(
			"", "", "", ""
	);

	@Override

	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		boolean active = BaseDialog.abortLoops;
		// This is the label installed on the column itself, not a fresh one, so it must be a
		// JLabel, and its settings persist from one call to the next.
		JLabel renderer = (JLabel) table.getColumnModel().getColumn(column).getHeaderRenderer();

		if (column == 0) {
			renderer.setText("");
			renderer.setIcon(new ImageIcon(getClass().getResource(bundle
					.getString(strings[2]))));
			renderer.setHorizontalAlignment(JLabel.CENTER);
			renderer.setVerticalAlignment(JLabel.CENTER);
			renderer.setToolTipText(bundle.getString(strings[3]));
		}
		if (column != 0 || active) {
			renderer.setText(value.toString());
			renderer.setHorizontalAlignment(JLabel.LEFT);
			// Column 1 uses strings[0], replaced by strings[1] when the flag was set. Other
			// columns use strings[1].
			if (column == 1) {
				renderer.setToolTipText(bundle.getString(strings[0]));
				if (active) renderer.setToolTipText(bundle.getString(strings[1]));
			} else {
				renderer.setToolTipText(bundle.getString(strings[1]));
			}
			decorateHeader(table, renderer, column);
		}
		renderer.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED),
				new EmptyBorder(0, 5, 0, 5)));

		// Stores the inverse of the value read at entry, so with the setting on, successive header
		// renders alternate the flag: false at entry leaves true, and the next call leaves false.
		if (KseSettings.enabled) BaseDialog.abortLoops = !active;

		return renderer;
	}

	static {
		bundle = ResourceBundle.getBundle(decodeString(xorChars("")));
	}

	private static String[] makeStrings(String... s) {
		for (int i = 0; i < s.length; i++) {
			s[i] = decodeString(xorChars(s[i]));
		}
		return s;
	}

	// Single-character strings get an extra key on their only char
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A one-char string ends up XORed with 62 ^ 52 = 10.
			chars[0] ^= 62;
		}
		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0: c ^= 52; break;
				case 1: c ^= 21; break;
				case 2: c ^= 113; break;
				case 3: c ^= 94; break;
				case 4: c ^= 62; break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
