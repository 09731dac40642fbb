/*
 * Shows general subtrees in three columns and opens a SubtreeDialog to add or edit one. It
 * converts between a GeneralSubtrees value and the panel's item list, and draws cells with
 * NameConstraintsRenderer in place of the inherited renderer built on format.
 */
package com.tormenex.ui.table;

import java.awt.Window;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.table.TableCellRenderer;

import binor.asn1.x509.GeneralSubtree;
import binor.asn1.x509.GeneralSubtrees;

/**
 * List editor of the subtrees of a name constraint: base, minimum and maximum.
 */
public class SubtreeListField extends ItemListPanel<GeneralSubtree> {

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.table.resources");

	public SubtreeListField(String title) {
		super(title, resources.getString("base"), resources.getString("minimum"), resources.getString("maximum"));
	}

	public void setSubtrees(GeneralSubtrees subtrees) {
		// The array is wrapped as a list and its elements are copied into the panel by setItems,
		// so later edits do not write back into subtrees.
		setItems(Arrays.asList(subtrees.getGeneralSubtrees()));
	}

	/**
	 * @return the subtrees in the list, none if it is empty
	 */
	public GeneralSubtrees getSubtrees() {
		// An empty list gives a GeneralSubtrees built from a zero-length array.
		return new GeneralSubtrees(getItems().toArray(new GeneralSubtree[0]));
	}

	@Override
	protected GeneralSubtree editItem(Window owner, GeneralSubtree subtree) {
		SubtreeDialog dialog = new SubtreeDialog(owner, title, subtree);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		// Read after the dialog has been shown; it is null when nothing was accepted, which the
		// panel treats as cancel.
		return dialog.getResult();
	}

	@Override
	protected TableCellRenderer createHeaderRenderer() {
		return new TableHeaderRenderer();
	}

	@Override
	protected TableCellRenderer createCellRenderer() {
		return new NameConstraintsRenderer();
	}
}
