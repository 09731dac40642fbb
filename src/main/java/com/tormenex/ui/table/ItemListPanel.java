/*
 * Keeps a private list of items and shows it in a single-selection JTable whose model reads that
 * list directly, every cell of a row returning the row's whole item. Add, Edit and Remove, from
 * the buttons, a double-click or Delete and Backspace, go through the subclass's editItem dialog
 * or a list change and then reload. Reload refreshes the table, restores a selection and updates
 * the buttons. Subclasses supply the column names, the editor and the header renderer, and shape
 * the cell text through format or their own cell renderer.
 */
package com.tormenex.ui.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table of items with Add, Edit and Remove buttons; the list editors of
 * extension parts build on it. Each cell holds the item of its row.
 *
 * @param <T> the item type
 */
public abstract class ItemListPanel<T> extends JPanel {

	/**
	 * Looked up once when the class loads; a missing key throws MissingResourceException when the
	 * buttons are built in the constructor.
	 */
	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.table.resources");

	protected String title;

	/**
	 * The only store of items; the table model reads it by index, so every change to it is
	 * followed by reload to keep the rows in step.
	 */
	private List<T> items = new ArrayList<T>();

	private String[] columnNames;

	private ItemTableModel model = new ItemTableModel();

	private JTable table;

	private JScrollPane scrollPane;

	private JButton editButton;

	private JButton removeButton;

	/**
	 * @param title title of the item editor
	 */
	protected ItemListPanel(String title, String... columnNames) {
		this.title = title;
		this.columnNames = columnNames;

		// columnNames must already be set here, since the table creates its columns from the
		// model's getColumnCount, which reads that array; the loop below then finds exactly that
		// many columns.
		table = new JTable(model);
		table.setShowGrid(false);
		table.setRowMargin(0);
		table.getColumnModel().setColumnMargin(0);
		table.getTableHeader().setReorderingAllowed(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setRowHeight(18);
		for (int i = 0; i < columnNames.length; i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setHeaderRenderer(createHeaderRenderer());
			column.setCellRenderer(createCellRenderer());
		}
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Every selection change re-evaluates whether Edit and Remove can be used.
		table.getSelectionModel().addListSelectionListener(e -> updateButtons());
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click on the empty area below the last row gives rowAtPoint -1 and is
				// ignored.
				if (e.getClickCount() > 1 && table.rowAtPoint(e.getPoint()) != -1)
					editSelected();
			}
		});
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
					removeSelected();
			}
		});

		JButton addButton = new JButton(resources.getString("add"));
		addButton.addActionListener(e -> addItem());
		editButton = new JButton(resources.getString("edit"));
		editButton.addActionListener(e -> editSelected());
		removeButton = new JButton(resources.getString("remove"));
		removeButton.addActionListener(e -> removeSelected());
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(Box.createVerticalGlue());
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createVerticalStrut(3));
		buttonPanel.add(editButton);
		buttonPanel.add(Box.createVerticalStrut(3));
		buttonPanel.add(removeButton);
		buttonPanel.add(Box.createVerticalGlue());

		scrollPane = new JScrollPane(table);
		// Paints the area below the rows in the table's background colour rather than the
		// viewport's.
		scrollPane.getViewport().setBackground(table.getBackground());
		setLayout(new BorderLayout(5, 5));
		setPreferredSize(new Dimension(400, 150));
		add(scrollPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.EAST);
		// The table starts empty with no selection, so Edit and Remove begin disabled.
		updateButtons();
	}

	/**
	 * Opens the editor of one item.
	 *
	 * @param item the item to edit, null for a new one
	 * @return the edited item, or null if the editor was cancelled
	 */
	protected abstract T editItem(Window owner, T item);

	protected abstract TableCellRenderer createHeaderRenderer();

	/** A renderer showing {@link #format} of each cell's item. */
	protected TableCellRenderer createCellRenderer() {
		return new DefaultTableCellRenderer() {
			@Override
			@SuppressWarnings("unchecked")
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// The value is the row's item, as getValueAt returns it for every column, so the
				// cast holds; format then decides the text for this column.
				cell.setText(format((T) value, column));
				// The tooltip repeats the text so a cut-off value can still be read in full.
				cell.setToolTipText(cell.getText());
				cell.setBorder(new EmptyBorder(0, 5, 0, 5));
				return cell;
			}
		};
	}

	/** The text of an item in a column. */
	protected String format(T item, int column) {
		return String.valueOf(item);
	}

	/** A copy of the list of items. */
	protected List<T> getItems() {
		// Callers get a copy, so changing the returned list does not touch the table.
		return new ArrayList<T>(items);
	}

	protected void setItems(Collection<? extends T> newItems) {
		items.clear();
		// A null collection just leaves the list empty.
		if (newItems != null)
			items.addAll(newItems);
		// Selects the first row, or nothing when the list is empty.
		reload(items.isEmpty() ? -1 : 0);
	}

	final void addItem() {
		// A null result from the editor means cancel, leaving the list and the selection as they
		// are.
		T item = editItem(SwingUtilities.getWindowAncestor(this), null);
		if (item != null) {
			items.add(item);
			// The new item is always appended, so the last row is the one to select.
			reload(items.size() - 1);
		}
	}

	final void editSelected() {
		int row = table.getSelectedRow();
		if (row == -1)
			return;
		// No row sorter is set on the table, so the selected view row is also the list index.
		T item = editItem(SwingUtilities.getWindowAncestor(this), items.get(row));
		if (item != null) {
			items.set(row, item);
			reload(row);
		}
	}

	final void removeSelected() {
		int row = table.getSelectedRow();
		if (row == -1)
			return;
		items.remove(row);
		// Keeps the selection at the same position, or moves it to the new last row. Example: with
		// 3 items, removing row 2 gives min(2, 1) = 1; removing the only item gives -1 and no
		// selection.
		reload(Math.min(row, items.size() - 1));
	}

	private void reload(int selectedRow) {
		// Comes before changeSelection, because a full data change clears the JTable's selection
		// and would otherwise undo the new one.
		model.fireTableDataChanged();
		if (selectedRow != -1)
			table.changeSelection(selectedRow, 0, false, false);
		// Runs after the selection is set so the buttons match it, including the case with no row
		// to select.
		updateButtons();
	}

	private void updateButtons() {
		boolean selected = table.getSelectedRow() != -1;
		editButton.setEnabled(selected);
		removeButton.setEnabled(selected);
	}

	@Override
	public void setToolTipText(String toolTip) {
		super.setToolTipText(toolTip);
		scrollPane.setToolTipText(toolTip);
		table.setToolTipText(toolTip);
	}

	/**
	 * Reads the enclosing panel's list and column names live and holds no state of its own.
	 */
	private class ItemTableModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return items.size();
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
		public Object getValueAt(int row, int column) {
			// The column is ignored: every cell of a row holds the same item, and the renderers
			// pick what to show.
			return items.get(row);
		}
	}
}
