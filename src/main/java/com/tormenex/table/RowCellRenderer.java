package com.tormenex.table;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Justify text in the table cell. Also, format the second column's text with a bundle pattern
 */
public class RowCellRenderer extends DefaultTableCellRenderer {
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		
		JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		String currentTextValue = cell.getText();
		if (currentTextValue.length() == 0) {			
			cell.setText("");
			cell.setHorizontalAlignment(SwingConstants.CENTER);

			if (TableFlags.flag) {
				cell.setHorizontalAlignment(SwingConstants.LEFT);
			}
		} 
		else {
			cell.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		// Format the second column's value with the bundle pattern
		if (column == 1) {
			cell.setText(
				java.text.MessageFormat.format(bundle.getString(bundleKey), value));
		}

		int padLeft = 5;
		int padRight = 5;
		cell.setBorder(new javax.swing.border.EmptyBorder(0, padLeft, 0, padRight));
		
		return cell;
	}

	private static ResourceBundle bundle;
	private static final String bundleKey;
	static { String encodedString = "";
		String decodedString = decodeString(decodeChars(encodedString));
		bundleKey = decodedString;
		encodedString = "";
		decodedString = decodeString(decodeChars(encodedString));
		bundle = ResourceBundle.getBundle(decodedString);
	}

	/**
	 * @param encodedString string to be decoded.
	 * @return chars of the string, the first one unmasked for single-char strings
	 */
	private static char[] decodeChars(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		
		if (encodedChars.length < 2) {
			if (encodedChars.length == 0) {
				return encodedChars;
			}
			encodedChars[0] = (char) (encodedChars[0] ^ 0x25);
		}
		
		return encodedChars;			
	}

	/**
	 * @param encodedChars array of chars to be decoded.
	 * @return decoded string
	 */
	private static String decodeString(char[] encodedChars) {
		
		for (int i=0; i < encodedChars.length; i++) {
			int toxor;
			switch (i % 5) {
				case 0:
					toxor = 66;
					break;
				case 1:
					toxor = 44;
					break;
				case 2:
					toxor = 27;
					break;
				case 3:
					toxor = 101;
					break;
				case 4:
				default:
					toxor = 37;
					break;
			}
			encodedChars[i] = (char) (encodedChars[i] ^ toxor);
		}

		return new String(encodedChars).intern();
	}
}
