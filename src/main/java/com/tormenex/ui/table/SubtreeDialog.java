/*
 * Collects a base general name and an optional minimum and maximum distance in a grid form,
 * prefilled from an existing subtree when one is given. accept validates the fields and builds the
 * result only on success, so getResult stays null unless a subtree was accepted.
 */
package com.tormenex.ui.table;

import java.awt.GridBagLayout;
import java.awt.Window;
import java.math.BigInteger;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JTextField;

import binor.asn1.INTEGER;
import binor.asn1.x509.BaseDistance;
import binor.asn1.x509.GeneralName;
import binor.asn1.x509.GeneralSubtree;

import com.tormenex.ui.altname.GeneralNameField;
import com.tormenex.ui.dialog.FormDialog;

/**
 * Modal editor for one subtree of a name constraint: a base name and an
 * optional minimum and maximum distance.
 */
public class SubtreeDialog extends FormDialog {

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.table.resources");

	GeneralNameField baseField;

	JTextField minimumField = new JTextField(5);

	JTextField maximumField = new JTextField(5);

	private GeneralSubtree result;

	public SubtreeDialog(Window owner, String title, GeneralSubtree subtree) {
		super(owner, title);
		baseField = new GeneralNameField(title);
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, resources.getString("base.label"), baseField);
		addRow(form, 1, resources.getString("minimum.label"), minimumField);
		addRow(form, 2, resources.getString("maximum.label"), maximumField);
		if (subtree != null) {
			baseField.setGeneralName(subtree.getBase());
			// Absent distances show as empty fields, which distance later reads back as null.
			minimumField.setText(text(subtree.getMinimum()));
			maximumField.setText(text(subtree.getMaximum()));
		}
		layoutForm(form);
	}

	private static String text(BaseDistance distance) {
		// Null maps to an empty string; otherwise this is the decimal text of the distance's
		// integer value.
		return distance == null ? "" : distance.get().getValue().toString();
	}

	@Override
	protected boolean accept() {
		GeneralName base = baseField.getGeneralName();
		// A missing base is rejected before the distances are parsed.
		if (base == null) {
			warn(resources.getString("base.required"));
			return false;
		}
		try {
			// Both distances are parsed here; if either fails, the whole subtree is refused and
			// result keeps its old value.
			result = new GeneralSubtree(base, distance(minimumField), distance(maximumField));
			return true;
		} catch (NumberFormatException e) {
			warn(resources.getString("distance.invalid"));
			return false;
		}
	}

	/** The distance in a field, null if it is empty. */
	private static BaseDistance distance(JTextField field) {
		// Surrounding spaces are dropped, so a field of blanks counts as empty.
		String text = field.getText().trim();
		if (text.length() == 0)
			return null;
		// BigInteger takes any length and a leading sign; text such as "1a" throws
		// NumberFormatException.
		BigInteger distance = new BigInteger(text);
		// A negative value such as "-1" parses but is refused through the same exception, so
		// accept shows one message for both cases.
		if (distance.signum() < 0)
			throw new NumberFormatException(text);
		return new BaseDistance(new INTEGER(distance));
	}

	/**
	 * @return the entered subtree, or null if the dialog was cancelled
	 */
	public GeneralSubtree getResult() {
		return result;
	}
}
