/*
 * Treats the window close box like Close, calling dismiss to hide and dispose the error dialog.
 */
package com.tormenex.error;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ErrorDialogWindowListener extends WindowAdapter {

    final ErrorDialog dlg;

    ErrorDialogWindowListener(ErrorDialog dlg) {
        super();
        this.dlg = dlg;
    }

    public void windowClosing(WindowEvent e) {
        dlg.dismiss();
    }
}
