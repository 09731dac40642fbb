package com.tormenex.certificate.policy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for the NoticeDialog OK button
 *
 */
class OkListener implements ActionListener{
	final NoticeDialog dialog;
	OkListener(NoticeDialog dialog){
		this.dialog = dialog;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e){
    	dialog.confirm();
	}
}
