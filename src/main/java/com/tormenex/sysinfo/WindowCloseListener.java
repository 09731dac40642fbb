/*
 * Sends the window-closing event to the dialog's close(), which stops its refresh thread and then
 * hides and disposes it.
 */
package com.tormenex.sysinfo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

    final SystemInfoDialog dialog;

    WindowCloseListener(SystemInfoDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close();
    }
}
