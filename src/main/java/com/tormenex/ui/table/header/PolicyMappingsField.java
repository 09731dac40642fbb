/*
 * Lists policy mappings in two columns, issuer and subject domain policy, with each cell described
 * through ObjectIdentifiers. Editing opens a MappingDialog, and setMappings and getMappings move
 * the items between a PolicyMappings value and the panel's own list.
 */
package com.tormenex.ui.table.header;

import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.table.TableCellRenderer;

import binor.asn1.x509.PolicyMapping;
import binor.asn1.x509.PolicyMappings;

import com.tormenex.oid.ObjectIdentifiers;
import com.tormenex.ui.table.ItemListPanel;

/**
 * List editor of policy mappings: issuer domain policy and subject domain
 * policy. Also holds the flag that {@link TableHeaderRenderer} reads.
 */
public class PolicyMappingsField extends ItemListPanel<PolicyMapping> {

	public static boolean verbose;

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.table.header.resources");

	public PolicyMappingsField(String title) {
		super(title, resources.getString("issuer"), resources.getString("subject"));
	}

	@SuppressWarnings("unchecked")
	public void setMappings(PolicyMappings mappings) {
		// The mappings are copied into the panel, so edits do not change the given value;
		// getMappings builds a new one.
		setItems(mappings.getPolicyMappingList());
	}

	/**
	 * @return the mappings in the list, none if it is empty
	 */
	@SuppressWarnings("unchecked")
	public PolicyMappings getMappings() {
		PolicyMappings mappings = new PolicyMappings();
		// Starts from a fresh PolicyMappings and fills its list with a copy of the items, in table
		// order.
		mappings.getPolicyMappingList().addAll(getItems());
		return mappings;
	}

	@Override
	protected PolicyMapping editItem(Window owner, PolicyMapping mapping) {
		MappingDialog dialog = new MappingDialog(owner, title, mapping);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		return dialog.getResult();
	}

	@Override
	protected TableCellRenderer createHeaderRenderer() {
		return new TableHeaderRenderer();
	}

	@Override
	protected String format(PolicyMapping mapping, int column) {
		// Column 0 shows the issuer domain policy and every other column the subject domain
		// policy.
		return ObjectIdentifiers.describe(column == 0 ? mapping.getIssuerDomainPolicy().get() : mapping.getSubjectDomainPolicy().get());
	}
}
