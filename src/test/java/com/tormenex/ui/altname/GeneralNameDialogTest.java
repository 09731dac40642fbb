/*
 * Fills GeneralNameDialog through its package-visible fields to build one general name of each
 * kind. It then reopens a dialog on the result and checks that the kind, identifier and value come
 * back as typed. The index into KINDS selects the kind. Further cases check three things: an
 * untouched name comes back equal after OK, toBc rejects malformed values with
 * IllegalArgumentException, and the table's comparator orders names by text without regard to
 * case.
 */
package com.tormenex.ui.altname;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.OtherName;
import org.junit.jupiter.api.Test;

import binor.asn1.ASN1Object;
import binor.asn1.x509.GeneralName;

class GeneralNameDialogTest {

	private static final JFrame FRAME = new JFrame();

	/** Enters a name of the kind at index in a new dialog and returns the dialog's result. */
	private static GeneralName enter(int index, String identifier, String value) {
		GeneralNameDialog dialog = new GeneralNameDialog(FRAME, "name", null);
		dialog.kindBox.setSelectedIndex(index);
		dialog.identifierField.setText(identifier);
		dialog.valueField.setText(value);
		// accept must succeed for every input used here; a false result fails the test before
		// getGeneralName is read.
		assertTrue(dialog.accept());
		return dialog.getGeneralName();
	}

	@Test
	void eachKindIsMadeAndReadBack() {
		// Rows follow the order of KINDS, so a row's position is the combo-box index. Each pair is
		// the identifier text, then the value text; only the last two rows fill the identifier.
		String[][] inputs = { { "", "user@example.com" }, { "", "www.example.com" }, { "", "https://example.com/a" },
				{ "", "CN=Test,O=Example" }, { "", "10.1.2.3" }, { "1.2.3.4", "" },
				{ "1.3.6.1.4.1.311.20.2.3", "user@example.com" } };
		for (int i = 0; i < inputs.length; i++) {
			GeneralName name = enter(i, inputs[i][0], inputs[i][1]);
			// The tag of the built name must equal the KINDS entry at the chosen index, which ties
			// a list position to an ASN.1 tag.
			assertEquals(GeneralNameDialog.KINDS[i], name.getTag());

			GeneralNameDialog reopened = new GeneralNameDialog(FRAME, "name", name);
			assertEquals(i, reopened.kindBox.getSelectedIndex());
			assertEquals(inputs[i][0], reopened.identifierField.getText());
			assertEquals(inputs[i][1], reopened.valueField.getText());
		}
	}

	@Test
	void unchangedNameIsKeptOnOk() throws Exception {
		ASN1ObjectIdentifier type = new ASN1ObjectIdentifier("1.2.3.4");
		ASN1Encodable[] values = { new OtherName(type, new DERIA5String("user@example.com")),
				new OtherName(type, new DERSequence(type)),
				new X500Name(new RDN[] { new RDN(BCStyle.CN, new DERPrintableString("Test")) }) };
		for (ASN1Encodable value : values) {
			// The X500Name is wrapped with tag 4 and the two OtherNames with tag 0. Each is
			// encoded in DER and decoded into an ASN1Object so the dialog gets the object type it
			// works with.
			GeneralName name = new GeneralName(value instanceof X500Name ? 4 : 0, ASN1Object.decodeDER(value.toASN1Primitive().getEncoded()));
			GeneralNameDialog reopened = new GeneralNameDialog(FRAME, "name", name);
			assertTrue(reopened.accept());
			// Equality must hold for every value, including the OtherName whose value is a
			// sequence rather than a string.
			assertEquals(name, reopened.getGeneralName());
		}
	}

	@Test
	void invalidValuesAreRefused() {
		int[] kinds = GeneralNameDialog.KINDS;
		// Each call passes a kind from KINDS, no identifier, and a malformed value: an IP address
		// of three parts, text that is not a distinguished name, a URI without a scheme, and a DNS
		// name with a non-ASCII letter.
		assertThrows(IllegalArgumentException.class, () -> GeneralNameDialog.toBc(kinds[4], null, "10.1.2"));
		assertThrows(IllegalArgumentException.class, () -> GeneralNameDialog.toBc(kinds[3], null, "no directory name"));
		assertThrows(IllegalArgumentException.class, () -> GeneralNameDialog.toBc(kinds[2], null, "relative/path"));
		assertThrows(IllegalArgumentException.class, () -> GeneralNameDialog.toBc(kinds[1], null, "w\u00e9b.example"));
	}

	@Test
	void namesAreOrderedByTextIgnoringCase() {
		// B is entered before a, so creation order cannot decide the result. The uppercase B must
		// still sort after the lowercase a.
		GeneralName b = enter(1, "", "B.example");
		GeneralName a = enter(1, "", "a.example");
		GeneralNamesTableModel.NameComparator comparator = new GeneralNamesTableModel.NameComparator();
		assertTrue(comparator.compare(a, b) < 0);
		assertFalse(comparator.compare(b, a) < 0);
	}
}
