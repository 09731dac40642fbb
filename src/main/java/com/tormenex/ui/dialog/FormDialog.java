/*
 * Base for modal form dialogs. A subclass adds labelled rows with addRow, calls layoutForm once
 * the form is complete, and implements accept. OK runs accept and closes only when it returns
 * true. Cancel and Escape close without calling it, so to a subclass a cancel looks as if accept
 * never ran.
 */
package com.tormenex.ui.dialog;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import com.tormenex.ui.SwingUtil;

/**
 * A modal dialog holding a form above OK and Cancel buttons; the editors of
 * single extension parts build on it. OK closes the dialog only when
 * {@link #accept()} takes the input.
 */
public abstract class FormDialog extends JDialog {

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.ui.dialog.resources");

	protected FormDialog(Window owner, String title) {
		// Application-modal, so setVisible(true) blocks the caller until the dialog is closed.
		super(owner, title, ModalityType.APPLICATION_MODAL);
	}

	/**
	 * Checks and takes the input.
	 *
	 * @return false to keep the dialog open
	 */
	protected abstract boolean accept();

	/** Places the form above the buttons and sizes the dialog. */
	protected void layoutForm(JComponent form) {
		JButton okButton = new JButton(resources.getString("ok"));
		okButton.addActionListener(e -> {
			if (accept())
				close();
		});
		JButton cancelButton = new JButton(resources.getString("cancel"));
		cancelButton.addActionListener(e -> close());
		// Escape is bound on the Cancel button for the whole focused window, so it closes the
		// dialog from any field.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		cancelButton.getActionMap().put("cancel", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		form.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5, 5))));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(SwingUtil.createButtonPanel(okButton, cancelButton, false), BorderLayout.SOUTH);
		// Enter in a field presses OK, which still goes through accept.
		getRootPane().setDefaultButton(okButton);
		setResizable(false);
		// pack sizes the dialog to the form, so the form must be filled before this call.
		pack();
	}

	/** Adds a labelled field as a row of a GridBag form. */
	protected static void addRow(JComponent form, int row, String label, JComponent field) {
		// GridBagLayout copies the constraints when a component is added, so one object serves
		// both cells; each row needs its own index.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.insets = new Insets(5, 5, 5, 5);
		// Labels sit right-aligned in column 0, beside their fields, which sit left-aligned in
		// column 1.
		gbc.anchor = GridBagConstraints.EAST;
		form.add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		form.add(field, gbc);
	}

	protected void warn(String message) {
		JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.WARNING_MESSAGE);
	}

	protected void close() {
		setVisible(false);
		dispose();
	}
}
