/*
 * Closes the selected key store and does nothing when none is selected. closeKeyStore first
 * removes the store from the workspace and then calls closeAll on the file; it can also be called
 * directly for any open store.
 */
package com.tormenex.utilities.kse.action;

import com.tormenex.utilities.kse.keystore.KeyStoreFile;
import com.tormenex.utilities.table.Workspace;

/**
 * Closes a key store's tab and wipes the passwords of all its states.
 */
public class CloseKeyStoreAction extends KseSettings {

	public CloseKeyStoreAction(final Workspace workspace) {
		super(workspace);
	}

	@Override
	protected void perform() {
		final KeyStoreFile file = workspace.getSelectedKeyStore();
		if (file != null) {
			closeKeyStore(file);
		}
	}

	public void closeKeyStore(final KeyStoreFile file) {
		workspace.removeKeyStore(file);
		file.closeAll();
	}
}
