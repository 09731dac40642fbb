/*
 * Reuses the token import with the soft token title and default library path from the bundle.
 */
package com.tormenex.utilities.kse.dialogs.keypair;

import javax.swing.JFrame;

/**
 * Takes a key pair from a software token, by default SoftHSM's.
 */
public class SoftTokenImportDialog extends TokenImportDialog {

	public SoftTokenImportDialog(JFrame parent) {
		super(parent, bundle.getString("SoftTokenImportDialog.title"), bundle.getString("SoftTokenImportDialog.library"));
	}
}
