/*
 * Shows a single alias field prefilled with a suggestion and accepts only non-blank text. The
 * trimmed alias is stored only on acceptance, so getAlias returns null when the dialog closes any
 * other way.
 */
package com.tormenex.utilities.kse.dialogs;

import com.tormenex.ui.dialog.FormDialog;

import java.awt.GridBagLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the alias of a new key store entry.
 */
public class AliasInputDialog extends FormDialog {

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.kse.dialogs.resources");

	final JTextField aliasField = new JTextField(25);
	private String alias;

	public AliasInputDialog(JFrame parent, String title, String suggestedAlias) {
		super(parent, title);
		aliasField.setText(suggestedAlias);
		JPanel form = new JPanel(new GridBagLayout());
		addRow(form, 0, bundle.getString("AliasInputDialog.alias"), aliasField);
		layoutForm(form);
	}

	@Override
	protected boolean accept() {
		// Trimming makes a field of spaces count as empty and drops the blanks around an accepted
		// alias.
		String text = aliasField.getText().trim();
		if (text.isEmpty()) {
			warn(bundle.getString("AliasInputDialog.empty"));
			return false;
		}
		alias = text;
		return true;
	}

	/**
	 * @return the alias, or null when cancelled
	 */
	public String getAlias() {
		return alias;
	}
}
