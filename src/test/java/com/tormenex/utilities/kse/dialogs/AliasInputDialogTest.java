package com.tormenex.utilities.kse.dialogs;

import static com.tormenex.crypto.keystore.TestStores.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class AliasInputDialogTest {

	@Test
	void givesTheTrimmedAliasOrNullWhenCancelled() throws Throwable {
		onEdt(() -> {
			AliasInputDialog dialog = new AliasInputDialog(null, "t", "suggested");
			assertEquals("suggested", dialog.aliasField.getText());
			dialog.close();
			assertNull(dialog.getAlias());
			dialog.aliasField.setText("  my key ");
			dialog.confirm();
			assertEquals("my key", dialog.getAlias());
		});
	}
}
