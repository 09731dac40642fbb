/*
 * Action listener that blocks input to its dialog, runs the dialog's showEnvironment, and unblocks
 * in a finally block so input comes back even if that call throws.
 */
package com.tormenex.sysinfo;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnvironmentListener implements ActionListener {

    final SystemInfoDialog dialog;

    EnvironmentListener(SystemInfoDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            InputBlocker.blockDialog(dialog);
            dialog.showEnvironment();
        } finally {
            InputBlocker.unblockDialog(dialog);
        }
    }
}
