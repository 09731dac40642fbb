/*
 * Parses the trimmed text and validates it; when an identifier is rejected, a warning under the
 * given title shows the OidException message. setObjectIdentifier writes the dotted form back.
 */
package com.tormenex.ui.oid;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import binor.asn1.OBJECT_IDENTIFIER;

import com.tormenex.oid.ObjectIdentifiers;
import com.tormenex.oid.OidException;

/**
 * Text field for an object identifier in dotted form, checked with
 * {@link ObjectIdentifiers#validate}.
 */
public class ObjectIdentifierField extends JTextField {

	private String title;

	/**
	 * @param title title of the warning shown for an invalid identifier
	 */
	public ObjectIdentifierField(String title) {
		super(25);
		this.title = title;
	}

	public void setObjectIdentifier(OBJECT_IDENTIFIER oid) {
		setText(oid == null ? "" : oid.getId());
		setCaretPosition(0);
	}

	/**
	 * @return the entered identifier, or null if the field is empty or the
	 *         identifier is invalid (the reason is shown to the user)
	 */
	public OBJECT_IDENTIFIER getObjectIdentifier() {
		try {
			// Null here means either blank text or a rejected identifier; only a rejected
			// identifier has shown a warning.
			return parse(getText());
		} catch (OidException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.WARNING_MESSAGE);
			return null;
		}
	}

	/** The identifier in a text, null for blank text. */
	static OBJECT_IDENTIFIER parse(String text) throws OidException {
		// Surrounding whitespace is dropped before parsing, so " 1.2.3 " reads as 1.2.3.
		String id = text.trim();
		if (id.length() == 0)
			return null;
		OBJECT_IDENTIFIER oid = new OBJECT_IDENTIFIER(id);
		ObjectIdentifiers.validate(oid);
		return oid;
	}
}
