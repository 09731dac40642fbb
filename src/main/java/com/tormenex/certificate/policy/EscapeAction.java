package com.tormenex.certificate.policy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that cancels the NoticeDialog when ESCAPE is pressed
 */
class EscapeAction extends AbstractAction{
	final NoticeDialog dialog;
	EscapeAction(NoticeDialog dialog){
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
