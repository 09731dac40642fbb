/*
 * Single-column table model over a private copy of a PolicyInformation list. Each cell is the
 * entry itself, left for a renderer such as CellRenderer to turn into text. The nested comparator
 * orders entries by policy identifier for sorting.
 */
package com.tormenex.certificate.policy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import binor.asn1.x509.PolicyInformation;

import com.tormenex.oid.OidComparator;

/**
 * Table model with one column: a list of policy information entries.
 */
public class PolicyTableModel extends AbstractTableModel {

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.certificate.policy.resources");

	private List<PolicyInformation> policies = new ArrayList<PolicyInformation>();

	public void setPolicies(List<PolicyInformation> policies) {
		// Copies the list so later changes to the caller's list do not reach the table, then tells
		// listeners that every row may have changed.
		this.policies = new ArrayList<PolicyInformation>(policies);
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return policies.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getColumnName(int column) {
		return resources.getString("policy.column");
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return PolicyInformation.class;
	}

	/**
	 * @return the policy information of the row itself
	 */
	@Override
	public Object getValueAt(int row, int column) {
		// The column index is ignored; with one column, every cell of a row is the same entry.
		return policies.get(row);
	}

	/**
	 * Orders policy information entries by their policy identifiers, arc by arc.
	 */
	public static class PolicyComparator implements Comparator<PolicyInformation> {

		private OidComparator oidComparator = new OidComparator();

		@Override
		public int compare(PolicyInformation policy1, PolicyInformation policy2) {
			return oidComparator.compare(policy1.getPolicyIdentifier().get(), policy2.getPolicyIdentifier().get());
		}
	}
}
