/*
 * Close button listener that hides and disposes the owning StackTraceDialog through onClose.
 */
package com.tormenex.error;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StackTraceDialogCloseListener implements ActionListener {

    final StackTraceDialog dlg;

    StackTraceDialogCloseListener(StackTraceDialog dlg) {
        super();
        this.dlg = dlg;
    }

    public void actionPerformed(ActionEvent e) {
        dlg.onClose();
    }
}
