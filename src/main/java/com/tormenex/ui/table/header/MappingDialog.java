/*
 * Edits one policy mapping through two object identifier fields, issuer and subject domain policy,
 * prefilled from a given mapping. accept builds the PolicyMapping only when both identifiers are
 * present, so getResult returns null unless a complete mapping was accepted.
 */
package com.tormenex.ui.table.header;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.x509.CertPolicyId;
import binor.asn1.x509.PolicyMapping;

import com.tormenex.ui.dialog.FormDialog;
import com.tormenex.ui.oid.ObjectIdentifierField;

/**
 * Modal editor for one policy mapping.
 */
public class MappingDialog extends FormDialog {

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.table.header.resources");

	ObjectIdentifierField issuerField;

	ObjectIdentifierField subjectField;

	private PolicyMapping result;

	public MappingDialog(Window owner, String title, PolicyMapping mapping) {
		super(owner, title);
		issuerField = new ObjectIdentifierField(title);
		subjectField = new ObjectIdentifierField(title);
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, resources.getString("issuer.label"), issuerField);
		addRow(form, 1, resources.getString("subject.label"), subjectField);
		if (mapping != null) {
			// Each CertPolicyId is unwrapped to its object identifier for the field.
			issuerField.setObjectIdentifier(mapping.getIssuerDomainPolicy().get());
			subjectField.setObjectIdentifier(mapping.getSubjectDomainPolicy().get());
		}
		layoutForm(form);
	}

	@Override
	protected boolean accept() {
		OBJECT_IDENTIFIER issuerPolicy = issuerField.getObjectIdentifier();
		// A missing issuer forces subjectPolicy to null, so the single check below rejects a
		// missing issuer or a missing subject with the same message.
		OBJECT_IDENTIFIER subjectPolicy = issuerPolicy == null ? null : subjectField.getObjectIdentifier();
		if (subjectPolicy == null) {
			warn(resources.getString("policies.required"));
			return false;
		}
		// Both values are non-null here, because subjectPolicy can only be non-null when
		// issuerPolicy was.
		result = new PolicyMapping(new CertPolicyId(issuerPolicy), new CertPolicyId(subjectPolicy));
		return true;
	}

	/**
	 * @return the entered mapping, or null if the dialog was cancelled
	 */
	public PolicyMapping getResult() {
		return result;
	}
}
