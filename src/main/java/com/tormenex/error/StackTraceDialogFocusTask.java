/*
 * Event thread task that moves keyboard focus to the dialog's Close button.
 */
package com.tormenex.error;

class StackTraceDialogFocusTask implements Runnable {
    final StackTraceDialog dlg;
    StackTraceDialogFocusTask(StackTraceDialog dlg) {
        super();
        this.dlg = dlg;
    }
    public void run() {
        dlg.closeButton.requestFocus();
    }
}
