/*
 * Button listener that closes the owning ErrorDialog through its onClose method.
 */
package com.tormenex.error;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialogCloseListener implements ActionListener {

    final ErrorDialog dlg;

    ErrorDialogCloseListener(ErrorDialog dlg) {
        super();
        this.dlg = dlg;
    }

    public void actionPerformed(ActionEvent e) {
        dlg.onClose();
    }
}
