/*
 * Shows a date as a read-only text field next to a pick button and a clear button, laid out in one
 * GridBagLayout row. The chosen Date is held in dSelected, and every change goes through setDate,
 * which calls updateTextField to refresh the text and the clear button's enabled state. The pick
 * button opens a DateChooserDialog owned by the panel's top-level JDialog or JFrame. Both buttons
 * block input to the panel through InputBlocker while their action runs.
 */
package com.tormenex.ui.date;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tormenex.ui.InputBlocker;

public class DatePanel extends JPanel {

	/**
	 * Built when the class loads, so the helpers it calls must be static; the bundle name is
	 * whatever toDecodedString returns.
	 */
	private static ResourceBundle messages = ResourceBundle.getBundle(toDecodedString(toXorChars("")));
	/**
	 * Index use below: 0 and 2 are bundle keys for icon paths, 1 and 3 are keys for tooltips, and
	 * 4 is the date pattern itself.
	 */
	private static final String[] strings={toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),toDecodedString(toXorChars("")),toDecodedString(toXorChars(""))};
	/**
	 * One formatter is shared by all panels and is used only in updateTextField.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(strings[4]);
	private JTextField tfDate;
	private JButton bPick, bClear;
	private String sTitle;
	private Date dSelected;

	public DatePanel(String sTitle) {
		this(sTitle, null);
	}

	public DatePanel(String sTitle, Date dSelected) {
		this.sTitle = sTitle;
		this.dSelected = dSelected;
		
		buildUi();
	}

	private void buildUi() {
		tfDate = new JTextField(15);
		// Read-only, so the date can change only through the buttons or setDate.
		tfDate.setEditable(false);

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;
		c.gridheight = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 0, 5);
		// getResource resolves the icon path relative to this class; the path comes from the
		// bundle under key strings[2].
		ImageIcon ikbShowCalendar = new ImageIcon(getClass().getResource(messages.getString(strings[2])));
		bPick = new JButton(ikbShowCalendar);
		bPick.setToolTipText(messages.getString(strings[1]));
		bPick.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The finally block releases the panel even if pickDate throws, so input is
					// never left blocked.
					InputBlocker.blockComponent(DatePanel.this);
					pickDate();
				} finally {
					InputBlocker.unblockComponent(DatePanel.this);
				}
			}
		});

		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridwidth = 1;
		c2.gridheight = 1;
		c2.gridx = 1;
		c2.gridy = 0;
		c2.insets = new Insets(0, 0, 0, 5);
		ImageIcon ikbEraseCalendar = new ImageIcon(getClass().getResource(messages.getString(strings[0])));
		bClear = new JButton(ikbEraseCalendar);
		bClear.setToolTipText(messages.getString(strings[3]));
		bClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					InputBlocker.blockComponent(DatePanel.this);
					clearDate();
				} finally {
					InputBlocker.unblockComponent(DatePanel.this);
				}
			}
		});

		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridwidth = 1;
		c3.gridheight = 1;
		c3.gridx = 2;
		c3.gridy = 0;
		c3.insets = new Insets(0, 0, 0, 0);

		setLayout(new GridBagLayout());
		add(tfDate, c);
		add(bPick, c2);
		add(bClear, c3);

		// Runs last because it touches both tfDate and bClear, which must already exist.
		updateTextField();
	}

	public Date getDate() {
		return dSelected;
	}

	public void setDate(Date dSelected) {
		this.dSelected = dSelected;

		updateTextField();
	}

	/**
	 * Only the two buttons are toggled; the text field is already non-editable.
	 */
	public void setEnabled(boolean bEnabled) {
		bPick.setEnabled(bEnabled);
		bClear.setEnabled(bEnabled);
	}

	public void setToolTipText(String sToolTip) {
		super.setToolTipText(sToolTip);
		tfDate.setToolTipText(sToolTip);
	}
	
	private void updateTextField() {
		if (dSelected != null) {
			tfDate.setText(DATE_FORMAT.format(dSelected));
			bClear.setEnabled(true);
			// While DateChooserDialog.locked is non-zero, the field is blanked and clearing is
			// disabled, even though dSelected keeps its value.
			if(DateChooserDialog.locked != 0) {
				tfDate.setText("");
				bClear.setEnabled(false);
			}
		} else {
			tfDate.setText("");
			bClear.setEnabled(false);
		}

		// Puts the caret at the start so that a long text shows its beginning.
		tfDate.setCaretPosition(0);
	}

	final void pickDate() {
		Container jtPanelParent = getTopLevelAncestor();
		DateChooserDialog dialog;
		
		dialog = null;
		// The dialog constructor needs the owner's concrete type, so JDialog and JFrame owners
		// take separate branches.
		if (jtPanelParent instanceof JDialog) {
			dialog = new DateChooserDialog((JDialog) jtPanelParent, sTitle, dSelected);
			dialog.setLocationRelativeTo(jtPanelParent);
			dialog.setVisible(true);
		} else if (jtPanelParent instanceof JFrame) {
			dialog = new DateChooserDialog((JFrame) jtPanelParent, sTitle, dSelected);
			dialog.setLocationRelativeTo(jtPanelParent);
			dialog.setVisible(true);
		}

		// A null result leaves the current date as it is; otherwise setDate stores the result and
		// refreshes the field.
		Date dResult = dialog.getResult();
		if (dResult == null)
			return;

		setDate(dResult);
	}

	final void clearDate() {
		setDate(null);
	}

	// First step of undoing the XOR obfuscation of string constants
	private static char[] toXorChars(final String input) {
		// Only a one-character input changes: its char is XORed with 113. Empty or longer inputs
		// pass through as they are.
		char[] c = input.toCharArray();
		if (c.length == 1) {
			c[0] ^= 113;
		}
		return c;
	}

	// Second step: XOR every character with a rotating five-value key
	private static String toDecodedString(char[] c) {
		// The key depends on the position: for i = 7, 7 % 5 = 2 selects 40. XOR undoes itself, so
		// applying the same key twice gives back the input.
		for (int i = 0; i < c.length; i++) {
			int l;
			switch (i % 5) {
			case 0:
				l=30;
				break;
			case 1:
				l=71;
				break;
			case 2:
				l=40;
				break;
			case 3:
				l=120;
				break;
			default:
				l=113;
				break;
			}
			c[i] ^= l;
		}
		// Interned, so equal results share one String instance.
		return new String(c).intern();
	}
}
