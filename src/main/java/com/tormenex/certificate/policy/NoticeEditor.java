/*
 * Shows one optional UserNotice as read-only text beside Edit and Clear buttons. Edit opens a
 * NoticeDialog on the current notice and keeps what it returns. Clear and the constructor both go
 * through setNotice, which keeps the text and the Clear button's enabled state in step with the
 * stored notice.
 */
package com.tormenex.certificate.policy;

import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import binor.asn1.x509.DisplayText;
import binor.asn1.x509.UserNotice;

/**
 * Field for a user notice: its text, with buttons to edit it in a
 * {@link NoticeDialog} and to clear it.
 */
public class NoticeEditor extends JPanel {

	private static ResourceBundle resources = ResourceBundle.getBundle("com.tormenex.certificate.policy.resources");

	private JTextField display = new JTextField(30);

	private JButton clearButton;

	private String title;

	private UserNotice notice;

	public NoticeEditor(String title) {
		this.title = title;
		display.setEditable(false);
		JButton editButton = new JButton(resources.getString("edit"));
		editButton.addActionListener(e -> editNotice());
		clearButton = new JButton(resources.getString("clear"));
		clearButton.addActionListener(e -> setNotice(null));

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		add(display);
		add(editButton);
		add(clearButton);
		// Must come after clearButton exists, since setNotice enables or disables it; the editor
		// starts empty with Clear disabled.
		setNotice(null);
	}

	/**
	 * @return the notice, or null if there is none
	 */
	public UserNotice getNotice() {
		return notice;
	}

	public void setNotice(UserNotice notice) {
		this.notice = notice;
		display.setText(notice == null ? "" : summary(notice));
		// Shows the start of a long summary rather than its end.
		display.setCaretPosition(0);
		clearButton.setEnabled(notice != null);
	}

	final void editNotice() {
		Window owner = SwingUtilities.getWindowAncestor(this);
		// The dialog constructor depends on the window type: any owner that is not a JFrame is
		// treated as a JDialog.
		NoticeDialog dialog = owner instanceof JFrame
				? new NoticeDialog((JFrame) owner, title, notice)
				: new NoticeDialog((JDialog) owner, title, notice);
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
		// A null result keeps the current notice, so only the Clear button removes one.
		if (dialog.getNotice() != null)
			setNotice(dialog.getNotice());
	}

	/** The explicit text of a notice, else the organization of its reference. */
	static String summary(UserNotice notice) {
		DisplayText text = notice.getExplicitText();
		if (text == null && notice.getNoticeRef() != null)
			text = notice.getNoticeRef().getOrganization();
		return text == null ? "" : text.getValue().getValue();
	}
}
