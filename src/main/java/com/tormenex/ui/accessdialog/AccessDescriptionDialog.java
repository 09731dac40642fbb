/*
 * Modal dialog for editing one access description, made of an access-method object identifier and
 * an access-location general name. Both constructors hand off to buildLayout, which builds a
 * two-row form, fills it from an optional existing description and sizes the window; the caller
 * must then show it. OK runs confirm, which checks both fields, stores a new AccessDescription in
 * result and closes the dialog, while Cancel and Escape close it without touching result. Label
 * texts, tooltips and messages are read from a resource bundle through keys held in a static table
 * that the static initializer fills once.
 */
package com.tormenex.ui.accessdialog;

import binor.asn1.OBJECT_IDENTIFIER;
import binor.asn1.x509.AccessDescription;
import binor.asn1.x509.GeneralName;

import com.tormenex.ui.SwingUtil;
import com.tormenex.ui.altname.GeneralNameField;
import com.tormenex.ui.oid.ObjectIdentifierField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class AccessDescriptionDialog extends JDialog {

	/**
	 * Loaded in the static initializer only after encodedStrings is filled; if getBundle throws,
	 * class initialization fails and no dialog can be built.
	 */
	private static ResourceBundle messages;

	private JPanel formPanel;
	private JLabel methodLabel;
	private ObjectIdentifierField methodField;
	private JLabel locationLabel;
	private GeneralNameField locationField;
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Written only by confirm, so it stays null when the dialog is cancelled or closed any other
	 * way.
	 */
	private AccessDescription result;

	private static final String[] encodedStrings;
	static {
		String[] ss = new String[13];
		int i = 0;
		String masked = "";
		int j = -1;
		// decodes the masked strings one by one into their slots
		while (true) {
			// Each pass fills slot i, then the switch on j picks the next slot: j starts at -1, so
			// slots 0 through 12 are each filled once and in order, and case 11 ends the loop
			// after slot 12.
			ss[i] = unmaskString(unmaskChars(masked));
			switch (j) {
			default:
				i = 1;
				masked = "";
				j = 0;
				continue;

			case 0:
				i = 2;
				masked = "";
				j = 1;
				continue;

			case 1:
				i = 3;
				masked = "";
				j = 2;
				continue;

			case 2:
				i = 4;
				masked = "";
				j = 3;
				continue;

			case 3:
				i = 5;
				masked = "";
				j = 4;
				continue;

			case 4:
				i = 6;
				masked = "";
				j = 5;
				continue;

			case 5:
				i = 7;
				masked = "";
				j = 6;
				continue;

			case 6:
				i = 8;
				masked = "";
				j = 7;
				continue;

			case 7:
				i = 9;
				masked = "";
				j = 8;
				continue;

			case 8:
				i = 10;
				masked = "";
				j = 9;
				continue;

			case 9:
				i = 11;
				masked = "";
				j = 10;
				continue;

			case 10:
				i = 12;
				masked = "";
				j = 11;
				continue;

			case 11:
				// The table is published before the bundle lookup below.
				encodedStrings = ss;
				messages = ResourceBundle.getBundle(unmaskString(unmaskChars("")));
			}
			break;
		}
	}

	public AccessDescriptionDialog(JFrame parent, String title,
			AccessDescription accessDescr) {
		super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
		buildLayout(accessDescr);
	}

	public AccessDescriptionDialog(JDialog parent, String title,
			AccessDescription accessDescr) {
		super(parent, title, Dialog.ModalityType.APPLICATION_MODAL);
		buildLayout(accessDescr);
	}

	private void buildLayout(AccessDescription accessDescr) {
		// The form is a two-by-two grid: labels sit in column 0 anchored EAST, fields in column 1
		// anchored WEST, and every cell has 5-pixel insets.
		methodLabel = new JLabel(messages.getString(encodedStrings[6]));
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;

		methodField = new ObjectIdentifierField(messages
				.getString(encodedStrings[10]));
		methodField.setToolTipText(messages.getString(encodedStrings[4]));
		GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 1;
		gridBagConstraints1.gridheight = 1;
		gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints1.anchor = GridBagConstraints.WEST;

		locationLabel = new JLabel(messages.getString(encodedStrings[0]));
		GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 1;
		gridBagConstraints2.gridheight = 1;
		gridBagConstraints2.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints2.anchor = GridBagConstraints.EAST;

		locationField = new GeneralNameField(messages
				.getString(encodedStrings[8]));
		locationField.setToolTipText(messages.getString(encodedStrings[5]));
		GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.gridwidth = 1;
		gridBagConstraints3.gridheight = 1;
		gridBagConstraints3.insets = new java.awt.Insets(5, 5, 5, 5);
		gridBagConstraints3.anchor = GridBagConstraints.WEST;

		formPanel = new JPanel(new GridBagLayout());
		formPanel.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5),
				new CompoundBorder(new EtchedBorder(), new EmptyBorder(5, 5, 5,
						5))));
		formPanel.add(methodLabel, gridBagConstraints);
		formPanel.add(methodField, gridBagConstraints1);
		formPanel.add(locationLabel, gridBagConstraints2);
		formPanel.add(locationField, gridBagConstraints3);

		okButton = new JButton(messages.getString(encodedStrings[9]));
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		cancelButton = new JButton(messages.getString(encodedStrings[7]));
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		// The same key is placed in the InputMap here and in the ActionMap below, so pressing
		// Escape anywhere in the window runs cancel; if the two keys differed, Escape would do
		// nothing.
		cancelButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
						encodedStrings[2]);
		cancelButton.getActionMap().put(encodedStrings[2],
				new AbstractAction() {
					@Override
					public void actionPerformed(ActionEvent e) {
						cancel();
					}
				});

		buttonPanel = SwingUtil.createButtonPanel(okButton, cancelButton, false);

		getContentPane().setLayout(new BorderLayout());
		// Uses the add(String, Component) form, in which the string is the BorderLayout constraint
		// that positions the form panel and the button panel.
		getContentPane().add(encodedStrings[3], formPanel);
		getContentPane().add(encodedStrings[1], buttonPanel);

		// Fields are filled before pack so that the computed size accounts for the pre-filled
		// values.
		populateFields(accessDescr);

		setResizable(false);

		// set the default button
		getRootPane().setDefaultButton(okButton);

		// size dialog
		pack();
	}

	private void populateFields(AccessDescription accessDescr) {
		// With null the fields keep their initial state, so the dialog serves for a new entry.
		if (accessDescr != null) {
			methodField.setObjectIdentifier(accessDescr.getAccessMethod());
			locationField.setGeneralName(accessDescr.getAccessLocation());
		}
	}

	/**
	 * Read this after a modal setVisible(true) returns: null means the user cancelled or closed
	 * the dialog.
	 */
	public AccessDescription getResult() {
		return result;
	}

	/**
	 * The method field is checked before the location field; on the first null value a warning
	 * titled with the dialog's title appears and the method returns, leaving the dialog open and
	 * result unchanged.
	 */
	final void confirm() {
		// verify OID
		OBJECT_IDENTIFIER oid = methodField.getObjectIdentifier();
		if (oid == null) {
			JOptionPane.showMessageDialog(this,
					messages.getString(encodedStrings[11]), getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		GeneralName name = locationField.getGeneralName();
		if (name == null) {
			JOptionPane.showMessageDialog(this,
					messages.getString(encodedStrings[12]), getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// A fresh object is built instead of editing the one passed in, so the caller's original
		// stays unchanged until it reads result.
		AccessDescription accessDescription = new AccessDescription();
		accessDescription.setAccessMethod(oid);
		accessDescription.setAccessLocation(name);

		result = accessDescription;
		closeDialog();
	}

	final void cancel() {
		closeDialog();
	}

	private void closeDialog() {
		// Hiding the dialog makes the caller's blocked modal setVisible(true) call return; dispose
		// then releases the window's native resources.
		setVisible(false);
		dispose();
	}

	/**
	 * The loop body runs once: arrays of length 0 or of length 2 and more come back unchanged, and
	 * only a single-character array has its character XORed with '/'.
	 */
	private static char[] unmaskChars(String value) {
		char[] chars = value.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length >= 2 || length == 0)
				return chars;
		} while (length == 0);
		chars[0] = (char) (chars[0] ^ '/');
		return chars;
	}

	/**
	 * XORs each character in place with a key that cycles every five positions, chosen by i % 5;
	 * for example, index 7 gives 7 % 5 = 2 and uses 'C'. The array is altered in place, and the
	 * result is interned.
	 */
	private static String unmaskString(char maskedValue[]) {
		if (maskedValue.length == 0)
			return "";
		int length = maskedValue.length;
		int i = 0;
		do {
			char key;
			switch (i % 5) {
			case 0:
				key = '\b';
				break;
			case 1:
				key = 'Y';
				break;
			case 2:
				key = 'C';
				break;
			case 3:
				key = 'd';
				break;
			default:
				key = '/';
				break;
			}
			maskedValue[i] = (char) (maskedValue[i] ^ key);
			i++;
		} while (i < length);
		return (new String(maskedValue)).intern();
	}
}
