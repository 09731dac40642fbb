/*
 * Forwards Cancel button clicks to the owning NoticeDialog, whose onCancel hides and disposes it
 * without storing a notice, so getNotice returns null.
 */
package com.tormenex.certificate.policy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the NoticeDialog Cancel button
 *
 */
class CancelListener implements ActionListener{
	final NoticeDialog dialog;
	CancelListener(NoticeDialog dialog){
		this.dialog = dialog;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		dialog.onCancel();
	}
}
