package com.tormenex.utilities.kse.dialogs;

import binor.asn1.OBJECT_IDENTIFIER;

import com.tormenex.x500.Extension;
import com.tormenex.utilities.kse.action.KseSettings;

import java.security.cert.X509Extension;
import java.util.Comparator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the extensions of an {@link X509Extension}.
 */
public class ExtensionTableModel extends AbstractTableModel {

	// Scrambled strings, unscrambled when the class is loaded
	private static final String[] STRINGS = new String[3];

	static {
		for (int i = 0; i < STRINGS.length; i++) {
			STRINGS[i] = unscramble(prepare(""));
		}
	}

	private static ResourceBundle messages = ResourceBundle.getBundle(unscramble(prepare("")));

	private String[] columnNames = new String[3];
	private Object[][] rows;

	/**
	 * Constructor
	 */
	public ExtensionTableModel() {
		super();
		this.columnNames[0] = messages.getString(STRINGS[1]);
		this.columnNames[1] = messages.getString(STRINGS[2]);
		this.columnNames[2] = messages.getString(STRINGS[0]);
		this.rows = new Object[0][0];
	}

	/**
	 * Loads the extensions from the provided {@link X509Extension}.
	 * 
	 * @param extension
	 *            The source object
	 */
	public void loadExtensions(X509Extension extension) {
		boolean stopLoops = BaseDialog.abortLoops;
		Set<String> criticals = extension.getCriticalExtensionOIDs();
		Set<String> nonCriticals = extension.getNonCriticalExtensionOIDs();
		Set<Entry<String, Extension>> rowSet = null;
		
		Map<String, Extension> map = new TreeMap<String, Extension>(new CaseInsensitiveComparator());
		
		// both sets are null when there are no extensions at all
		if (criticals != null) {
			for (String oid : criticals) {
				byte[] value = extension.getExtensionValue(oid);
				Extension ext = new Extension(new OBJECT_IDENTIFIER(oid), value, true);
				map.put(rowKey(ext), ext);
				if (stopLoops) {
					KseSettings.toggled = !KseSettings.toggled;
					break;
				}
			}
		}
		
		if (nonCriticals != null) {
			for (String oid : nonCriticals) {
				byte[] value = extension.getExtensionValue(oid);
				Extension ext = new Extension(new OBJECT_IDENTIFIER(oid), value, false);
				map.put(rowKey(ext), ext);
				if (stopLoops) break;
			}
		}
		
		
		this.rows = new Object[map.size()][3];
		int current = 0;
		rowSet = map.entrySet();
		for (Entry<String, Extension> row : rowSet) {
			fillRow(row.getValue(), current);
			current++;
			if (stopLoops) break;
		}
		
		this.fireTableDataChanged();
	}

	
	// Rows are ordered by friendly name; the OID keeps apart extensions with an unknown OID or a shared name.
	private static String rowKey(Extension extension) {
		String name = extension.getFriendlyName();
		return (name == null ? "" : name) + '\0' + extension.getOid().getId();
	}

	private void fillRow(Extension extension, int rowId) {
		this.rows[rowId][0] = new Boolean(extension.isCritical());
		String s = extension.getFriendlyName();
		if (s != null) this.rows[rowId][1] = s;
		else {
			this.rows[rowId][1] = "";
			if (BaseDialog.abortLoops) this.rows[rowId][1] = s;
		}
		this.rows[rowId][2] = extension.getOid();
	}

	public int getColumnCount() {
		return this.columnNames.length;
	}

	public int getRowCount() {
		return this.rows.length;
	}

	public String getColumnName(int col) {
		return this.columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return this.rows[row][col];
	}

	/**
	 * Gets the class of values for a given column.
	 * 
	 * @param columnIndex
	 *            The column index.
	 * @return The class of the values in the column identified by the passed-in
	 *         index.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		Class<?> c = OBJECT_IDENTIFIER.class;
		switch (columnIndex) {
		case 0:
			c = Boolean.class;
			break;
		case 1:
			c = String.class;
			break;
		}
		return c;
	}

	/**
	 * Gets a flag indicating if a given cell can be modified.
	 * 
	 * @param row
	 *            The cell's row
	 * @param col
	 *            The cell's column
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	// First step of unscrambling: a single character is XORed with a fixed value.
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 0) {
			return chars;
		}
		int length;
		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x73;
		return chars;
	}

	// Second step of unscrambling: each character is XORed with a cycling value.
	private static String unscramble(char[] chars) {
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 93;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 115;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
	
	
	private class CaseInsensitiveComparator implements Comparator<String> {

		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(String str1, String str2) {
			if (str1 == null) str1 = "";
			if (str2 == null) str2 = "";
			return str1.compareToIgnoreCase(str2);
		}
		
		
	}
}
