/*
 * Action listener that blocks input to its dialog while calling the dialog's showSystemProperties,
 * and unblocks in a finally block so a call that throws still leaves the dialog usable.
 */
package com.tormenex.sysinfo;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SystemPropertiesListener implements ActionListener {

    final SystemInfoDialog dialog;

    SystemPropertiesListener(SystemInfoDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            InputBlocker.blockDialog(dialog);
            dialog.showSystemProperties();
        } finally {
            InputBlocker.unblockDialog(dialog);
        }
    }

}
