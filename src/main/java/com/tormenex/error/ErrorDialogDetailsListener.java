/*
 * Details button listener that blocks input to the error dialog while the modal stack trace dialog
 * is open.
 */
package com.tormenex.error;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorDialogDetailsListener implements ActionListener {
    final ErrorDialog dlg;

    ErrorDialogDetailsListener(ErrorDialog dlg) {
        super();
        this.dlg = dlg;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            InputBlocker.blockDialog(dlg);
            dlg.showDetails();
        } finally {
            InputBlocker.unblockDialog(dlg);
        }
    }
}
