/*
 * Edits a list of PolicyQualifierInfo entries on top of ItemListPanel, which stores the items and
 * calls editItem and format. editItem opens a PolicyQualifierDialog and returns its result. When
 * building that dialog fails with a CodingException, editItem shows the error in an
 * application-modal ErrorDialog and returns null. format picks each row's text from the
 * qualifier's value.
 */
package com.tormenex.certificate.policy;

import java.awt.Dialog;
import java.awt.Window;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.table.TableCellRenderer;

import binor.asn1.ASN1Object;
import binor.asn1.ASN1String;
import binor.asn1.CodingException;
import binor.asn1.x509.PolicyQualifierInfo;
import binor.asn1.x509.UserNotice;

import com.tormenex.error.ErrorDialog;
import com.tormenex.oid.ObjectIdentifiers;
import com.tormenex.ui.altname.HeaderRenderer;
import com.tormenex.ui.table.ItemListPanel;

/**
 * List editor of the qualifiers of a policy. Also holds the flag that
 * {@link PolicyQualifierDialog} reads.
 */
public class PolicyQualifierListPanel extends ItemListPanel<PolicyQualifierInfo> {

	public static boolean fallThrough;

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.certificate.policy.resources");

	public PolicyQualifierListPanel(String title) {
		super(title, resources.getString("qualifier.column"));
	}

	public void setPolicyQualifiers(List<PolicyQualifierInfo> qualifiers) {
		setItems(qualifiers);
	}

	/**
	 * @return the qualifiers in the list
	 */
	public List<PolicyQualifierInfo> getPolicyQualifiers() {
		return getItems();
	}

	@Override
	protected PolicyQualifierInfo editItem(Window owner, PolicyQualifierInfo qualifier) {
		try {
			// The edit dialog and the error dialog are both built for a JFrame owner or, failing
			// that, a JDialog owner.
			PolicyQualifierDialog dialog = owner instanceof JFrame
					? new PolicyQualifierDialog((JFrame) owner, title, qualifier)
					: new PolicyQualifierDialog((JDialog) owner, title, qualifier);
			dialog.setLocationRelativeTo(owner);
			dialog.setVisible(true);
			return dialog.getResult();
		} catch (CodingException e) {
			ErrorDialog errorDialog = owner instanceof JFrame
					? new ErrorDialog((JFrame) owner, Dialog.ModalityType.APPLICATION_MODAL, e)
					: new ErrorDialog((JDialog) owner, Dialog.ModalityType.APPLICATION_MODAL, e);
			errorDialog.setLocationRelativeTo(owner);
			errorDialog.setVisible(true);
			return null;
		}
	}

	@Override
	protected TableCellRenderer createHeaderRenderer() {
		return new HeaderRenderer();
	}

	/** The pointer of a CPS qualifier, the text of a user notice, else the qualifier's identifier. */
	@Override
	protected String format(PolicyQualifierInfo qualifier, int column) {
		// Order matters here. A string value is shown as it is, and anything else is tried as a
		// UserNotice. Only a value that fails to decode falls back to the described qualifier
		// identifier. The column is ignored because the list has a single column.
		ASN1Object value = qualifier.getQualifier();
		if (value instanceof ASN1String)
			return ((ASN1String) value).getValue();
		try {
			UserNotice notice = new UserNotice();
			notice.decode(value);
			return NoticeEditor.summary(notice);
		} catch (CodingException e) {
			return ObjectIdentifiers.describe(qualifier.getPolicyQualifierId().get());
		}
	}
}
