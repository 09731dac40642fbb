/*
 * Renders cells of a table whose column 0 holds a Boolean and whose other columns hold an
 * OBJECT_IDENTIFIER. The Boolean is drawn as one of two bundle-named icons with a matching
 * tooltip, and the identifier is shown as its getId text. The static BaseDialog.abortLoops flag,
 * which HeaderCellRenderer writes, decides which branches run.
 */
package com.tormenex.utilities.kse.dialogs;

import binor.asn1.OBJECT_IDENTIFIER;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class ExtensionCellRenderer extends DefaultTableCellRenderer {

	private static ResourceBundle	bundle;
	private static final String[] strings = makeStrings(
			"", "", "", ""
	);

	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected, boolean hasFocus, 
			int row, int column) {
		// The flag is read once, so every branch below sees the same value even if it changes
		// meanwhile.
		boolean active = BaseDialog.abortLoops;
		JLabel renderer = (JLabel) super.getTableCellRendererComponent(
				table, value, isSelected, hasFocus, row, column
				);

		// true uses the icon key strings[1] with tooltip strings[0], and false uses strings[3]
		// with strings[2]. The text is cleared so only the icon shows.
		if (column == 0) {
			ImageIcon icon;
			if ((Boolean) value) {
				icon = new ImageIcon(getClass().getResource(bundle.getString(strings[1])));
				renderer.setToolTipText(bundle.getString(strings[0]));
			} else {
				icon = new ImageIcon(getClass().getResource(bundle.getString(strings[3])));
				renderer.setToolTipText(bundle.getString(strings[2]));
			}
			renderer.setIcon(icon);
			renderer.setText("");
			renderer.setVerticalAlignment(JLabel.CENTER);
			renderer.setHorizontalAlignment(JLabel.CENTER);
		}
		// Every column other than 0 enters here. Column 0 does too when the flag was set.
		if (column != 0 || active) {
			if (column == 1) {
				// When column 1 has empty default text it stays blank and centred, unless the flag
				// is set; then it shows the id left-aligned.
				if (renderer.getText().length() == 0) {
					renderer.setText("");
					renderer.setHorizontalAlignment(JLabel.CENTER);
					if (active) {
						renderer.setHorizontalAlignment(JLabel.LEFT);
						renderer.setText(((OBJECT_IDENTIFIER) value).getId());
					}
				} else {
					renderer.setHorizontalAlignment(JLabel.LEFT);
					if (active) renderer.setText(((OBJECT_IDENTIFIER) value).getId());
				}
			} else {
				renderer.setText(((OBJECT_IDENTIFIER) value).getId());
			}
		}
		// A new border is set on each call because the superclass returns the same label every
		// time.
		renderer.setBorder(new EmptyBorder(0, 5, 0, 5));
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
			// A one-char string ends up XORed with 87 ^ 14 = 89.
			chars[0] ^= 87;
		}
		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0: c ^= 14; break;
				case 1: c ^= 106; break;
				case 2: c ^= 21; break;
				case 3: c ^= 116; break;
				case 4: c ^= 87; break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
