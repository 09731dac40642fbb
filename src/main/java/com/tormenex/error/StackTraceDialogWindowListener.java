/*
 * Makes the window close box act like Close, calling dismiss to hide and dispose the stack trace
 * dialog.
 */
package com.tormenex.error;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class StackTraceDialogWindowListener extends WindowAdapter
{
    final StackTraceDialog dlg;
    StackTraceDialogWindowListener(StackTraceDialog dlg) {
        super();
        this.dlg = dlg;
    }
    public void windowClosing(WindowEvent event) {
        dlg.dismiss();
    }
}
