/*
 * List editor for access descriptions, built on ItemListPanel. The table has a method column and a
 * location column, and each cell's text comes from format. editItem opens an
 * AccessDescriptionDialog for one entry and hands back its result. The raw-List accessors pass
 * straight through to setItems and getItems.
 */
package com.tormenex.ui.accessdialog;

import java.awt.Window;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellRenderer;

import binor.asn1.x509.AccessDescription;

import com.tormenex.oid.ObjectIdentifiers;
import com.tormenex.ui.table.ItemListPanel;
import com.tormenex.x500.GeneralNameFormatter;

/**
 * List editor of access descriptions: access method and access location.
 */
public class AccessDescriptionEditor extends ItemListPanel<AccessDescription> {

	public static int KEYS_ACCESS_MODE;

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.accessdialog.resources");

	public AccessDescriptionEditor(String title) {
		super(title, resources.getString("method"), resources.getString("location"));
	}

	/**
	 * The raw List goes to the generic setItems unchecked, so its elements are taken to be
	 * AccessDescription objects.
	 */
	@SuppressWarnings("unchecked")
	public void setDescriptions(List descriptions) {
		setItems(descriptions);
	}

	/**
	 * @return the access descriptions in the list
	 */
	public List getDescriptions() {
		return getItems();
	}

	/** The same as {@link #setDescriptions}. */
	public void setAccessDescriptions(List descriptions) {
		setDescriptions(descriptions);
	}

	/** The same as {@link #getDescriptions}. */
	public List getAccessDescriptions() {
		return getDescriptions();
	}

	@Override
	protected AccessDescription editItem(Window owner, AccessDescription description) {
		// The dialog has one constructor for each kind of owner, so the owner is cast to the kind
		// it is; the result is read once setVisible returns.
		AccessDescriptionDialog dialog = owner instanceof JFrame
				? new AccessDescriptionDialog((JFrame) owner, title, description)
				: new AccessDescriptionDialog((JDialog) owner, title, description);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return dialog.getResult();
	}

	@Override
	protected TableCellRenderer createHeaderRenderer() {
		return new TableHeaderRenderer();
	}

	@Override
	protected String format(AccessDescription description, int column) {
		// Column 0 describes the access method's identifier; any other column formats the access
		// location.
		return column == 0 ? ObjectIdentifiers.describe(description.getAccessMethod())
				: GeneralNameFormatter.format(description.getAccessLocation());
	}
}
