/*
 * Builds a two-button modal dialog. Update appends the policy line through update and closes with
 * the outcome of the write. Cancel closes as cancelled. The dialog is application-modal, so the
 * caller reads isSucceeded and isCancelled after setVisible(true) returns; closing it from the
 * title bar leaves both false.
 */
package com.tormenex.dialog;

import com.tormenex.ui.SwingUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Offers to lift the key size limits of the running Java: on Update it sets the unlimited crypto policy in the
 * runtime's security properties file, which takes effect at the next start.
 */
public class UpdateDialog extends JDialog {

	public static int counter;

	private static final ResourceBundle bundle = ResourceBundle.getBundle("com.tormenex.dialog.resources");
	/**
	 * Line separators on both sides keep the setting on its own line, even when the file does not
	 * end with one.
	 */
	private static final String POLICY_SETTING = System.lineSeparator() + "crypto.policy=unlimited" + System.lineSeparator();

	private boolean succeeded;
	private boolean cancelled;

	public UpdateDialog(JFrame parent) {
		super(parent, bundle.getString("UpdateDialog.title"), ModalityType.APPLICATION_MODAL);
		JLabel message = new JLabel(bundle.getString("UpdateDialog.message"));
		message.setBorder(new EmptyBorder(10, 10, 10, 10));
		JButton updateButton = new JButton(bundle.getString("UpdateDialog.update"));
		updateButton.addActionListener(e -> close(update(securityFile()), false));
		JButton cancelButton = new JButton(bundle.getString("UpdateDialog.cancel"));
		cancelButton.addActionListener(e -> close(false, true));
		getContentPane().add(message, BorderLayout.CENTER);
		getContentPane().add(SwingUtil.createButtonPanel(updateButton, cancelButton, false), BorderLayout.SOUTH);
		getRootPane().setDefaultButton(updateButton);
		setResizable(false);
		pack();
	}

	static Path securityFile() {
		return new File(System.getProperty("java.home"), "conf/security/java.security").toPath();
	}

	/**
	 * Appends the unlimited policy setting to the security properties file.
	 *
	 * @return whether it was written
	 */
	static boolean update(Path file) {
		try {
			// APPEND without CREATE means a missing file throws and update returns false. The
			// setting is written as ISO-8859-1, the encoding Properties uses for byte streams.
			// Each run appends another copy, and under Properties loading the last value of a key
			// wins.
			Files.write(file, POLICY_SETTING.getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
			return true;
		} catch (IOException | SecurityException e) {
			return false;
		}
	}

	private void close(boolean succeeded, boolean cancelled) {
		this.succeeded = succeeded;
		this.cancelled = cancelled;
		// The flags are set before hiding, so they are in place when a caller blocked on
		// setVisible resumes.
		setVisible(false);
		dispose();
	}

	public boolean isSucceeded() {
		return succeeded;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
