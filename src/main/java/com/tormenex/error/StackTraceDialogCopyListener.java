/*
 * Copy button listener that blocks input to the stack trace dialog while its trace text is placed
 * on the system clipboard.
 */
package com.tormenex.error;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StackTraceDialogCopyListener implements ActionListener {

    final StackTraceDialog dlg;

    StackTraceDialogCopyListener(StackTraceDialog dlg) {
        super();
        this.dlg = dlg;
    }

    public void actionPerformed(ActionEvent event) {
        try {
            InputBlocker.blockDialog(dlg);
            dlg.copyToClipboard();
        } finally {
            InputBlocker.unblockDialog(dlg);
        }
    }
}
