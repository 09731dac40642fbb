/*
 * Two checks on editing name-constraint subtrees. SubtreeListField removes its selected subtree
 * and returns the rest as a list that survives DER encoding inside NameConstraints. SubtreeDialog
 * builds a subtree from a base name and a minimum typed with surrounding spaces, leaving the
 * maximum absent.
 */
package com.tormenex.ui.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigInteger;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import binor.asn1.ASN1Object;
import binor.asn1.IA5String;
import binor.asn1.INTEGER;
import binor.asn1.x509.BaseDistance;
import binor.asn1.x509.GeneralName;
import binor.asn1.x509.GeneralSubtree;
import binor.asn1.x509.GeneralSubtrees;
import binor.asn1.x509.NameConstraints;

class SubtreeListFieldTest {

	@Test
	void selectedSubtreeIsRemovedAndTheRestEncoded() throws Exception {
		GeneralSubtree first = new GeneralSubtree(new GeneralName(2, new IA5String("b.example")), null, null);
		GeneralSubtree second = new GeneralSubtree(new GeneralName(2, new IA5String("a.example")), null,
				new BaseDistance(new INTEGER(3)));
		SubtreeListField field = new SubtreeListField("subtrees");
		field.setSubtrees(new GeneralSubtrees(new GeneralSubtree[] { first, second }));
		// The test selects nothing itself, so this relies on the selection the field holds after
		// setSubtrees. The asserts below show that first is removed and second, with its maximum
		// of 3, remains.
		field.removeSelected();
		NameConstraints constraints = new NameConstraints();
		constraints.setPermittedSubtrees(field.getSubtrees());
		NameConstraints decoded = new NameConstraints();
		// The round trip through DER means the check covers the encoded form, including the
		// optional maximum, and not only the objects in memory.
		decoded.decode(ASN1Object.decodeDER(constraints.encode().getDEREncoded()));
		GeneralSubtree[] subtrees = decoded.getPermittedSubtrees().getGeneralSubtrees();
		assertEquals(1, subtrees.length);
		assertEquals(second.getBase(), subtrees[0].getBase());
		assertEquals(BigInteger.valueOf(3), subtrees[0].getMaximum().get().getValue());
		// Only permitted subtrees were set, so the excluded list must decode as absent.
		assertNull(decoded.getExcludedSubtrees());
	}

	@Test
	void subtreeDialogMakesSubtree() throws Exception {
		GeneralName base = new GeneralName(1, new IA5String("example.com"));
		SubtreeDialog dialog = new SubtreeDialog(new JFrame(), "subtree", null);
		dialog.baseField.setGeneralName(base);
		// The spaces around the minimum must be trimmed before the text is parsed into the integer
		// 1.
		dialog.minimumField.setText(" 1 ");
		assertEquals(true, dialog.accept());
		GeneralSubtree subtree = dialog.getResult();
		assertEquals(base, subtree.getBase());
		assertEquals(BigInteger.ONE, subtree.getMinimum().get().getValue());
		// The maximum field was left untouched, which must give no maximum at all rather than a
		// zero.
		assertNull(subtree.getMaximum());
	}
}
