/*
 * Loads a fixed list of editor dialog and panel classes by name, which runs each class's static
 * initialization. Fails if any load throws or if the whole list takes longer than twenty seconds.
 */
package com.tormenex.utilities.kse.dialogs;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class EditorDecodersTest {

	/** Each class decodes its empty string literals when it is loaded, and must get past that. */
	@Test
	void editorClassesLoad() {
		// Names are relative to the package prefix added in the loop, so a class that is renamed
		// or moved fails with ClassNotFoundException.
		String[] names = { "utilities.kse.dialogs.AuthorityInfoDialog", "utilities.kse.dialogs.SubjectInfoAccessDialog",
				"utilities.kse.dialogs.BasicConstraintsDialog", "utilities.kse.dialogs.CaPolicyUrlDialog",
				"utilities.kse.dialogs.CaRevocationUrlDialog", "utilities.kse.dialogs.NetscapeBaseUrlDialog",
				"utilities.kse.dialogs.InhibitAnyPolicyDialog", "utilities.kse.dialogs.IssuerAltNameDialog",
				"utilities.kse.dialogs.SubjectAltNameDialog", "utilities.kse.dialogs.KeyIdentifierDialog",
				"utilities.kse.dialogs.KeyUsageDialog", "utilities.kse.dialogs.NameConstraintsDialog",
				"utilities.kse.dialogs.PolicyDialog", "utilities.kse.dialogs.PolicyMappingsDialog",
				"utilities.kse.dialogs.ValidityPeriodDialog", "ui.accessdialog.AccessDescriptionDialog",
				"ui.altname.GeneralNameField", "ui.altname.GeneralNamesPanel", "ui.date.DatePanel",
				"certificate.policy.NoticeDialog", "certificate.policy.PolicyListPanel",
				"certificate.policy.PolicyQualifierDialog", "certificate.policy.PolicyInformationDialog" };
		// The preemptive timeout runs the loop in another thread and abandons it at the limit. A
		// class whose initialization never returns therefore fails the test instead of hanging the
		// run.
		assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
			for (String name : names)
				Class.forName("com.tormenex." + name);
		});
	}
}
