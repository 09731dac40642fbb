/*
 * Read-only two-column table model. load() takes a snapshot of the system properties, sorts it by
 * name into a row array and tells listeners the data changed; the getters only index that array.
 */
package com.tormenex.sysinfo;

import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the Java system properties: name and value, sorted by name.
 */
public class InfoTableModel extends AbstractTableModel {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.sysinfo.resources");

	private final String[] columnNames = { bundle.getString("InfoTableModel.Name"),
			bundle.getString("InfoTableModel.Value") };

	/**
	 * Empty until load() runs, so a table shows no rows before then.
	 */
	private String[][] rows = new String[0][];

	/**
	 * Loads the current system properties.
	 */
	public void load() {
		Properties properties = System.getProperties();
		TreeMap<String, String> sorted = new TreeMap<>();
		// stringPropertyNames includes default properties and skips entries whose key or value is
		// not a String, so every row holds two strings.
		for (String name : properties.stringPropertyNames()) {
			sorted.put(name, properties.getProperty(name));
		}
		rows = new String[sorted.size()][];
		int i = 0;
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			rows[i++] = new String[] { entry.getKey(), entry.getValue() };
		}
		// Replacing the whole array calls for the full-data event, so the table re-reads the row
		// count as well as the cells.
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return String.class;
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows[row][column];
	}
}
