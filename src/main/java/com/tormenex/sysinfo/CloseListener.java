/*
 * Button listener that passes each action event to the dialog's onCloseRequested(), which stops
 * the memory refresh and disposes the dialog.
 */
package com.tormenex.sysinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

    final SystemInfoDialog dialog;

    CloseListener(SystemInfoDialog dlg) { dialog = dlg; }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCloseRequested();
    }

}
