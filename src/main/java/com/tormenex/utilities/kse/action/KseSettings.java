/*
 * Gives each main-window action the workspace, its frame and the settings instance, and turns
 * actionPerformed into a call to perform. promptKey gives subclasses one shared dialog for
 * creating a password under the configured policy.
 */
package com.tormenex.utilities.kse.action;

import com.tormenex.crypto.SecretKey;
import com.tormenex.password.PasswordCreateDialog;
import com.tormenex.utilities.kse.settings.Settings;
import com.tormenex.utilities.table.Workspace;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Base of the main window's actions: they run {@link #perform()} on the workspace.
 */
public abstract class KseSettings extends AbstractAction {

	public static boolean enabled;
	public static boolean flag;
	public static boolean toggled;
	public static boolean inverted;
	public static boolean showTags;

	protected static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.utilities.kse.action.resources");

	protected final Workspace workspace;
	protected final JFrame frame;
	/**
	 * Fetched at construction for each action instance.
	 */
	protected final Settings settings = Settings.getInstance();

	protected KseSettings(Workspace workspace) {
		this.workspace = workspace;
		// Taken once here, so an action keeps the frame the workspace had when the action was
		// built.
		this.frame = workspace.getFrame();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		perform();
	}

	protected abstract void perform();

	/**
	 * Asks for a new password under the settings' policy.
	 *
	 * @return the password, or null when cancelled
	 */
	protected SecretKey promptKey() {
		PasswordCreateDialog dialog = new PasswordCreateDialog(frame, bundle.getString("promptKey.title"),
				Dialog.ModalityType.DOCUMENT_MODAL, settings.passwordPolicy());
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
		// Read after the dialog closes; null covers cancel.
		return dialog.getKey();
	}
}
