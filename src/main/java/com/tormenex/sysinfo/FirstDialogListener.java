package com.tormenex.sysinfo;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstDialogListener implements ActionListener {

    final SystemInfoDialog dialog;

    FirstDialogListener(SystemInfoDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            InputBlocker.blockDialog(dialog);
            dialog.showFirstDialog();
        } finally {
            InputBlocker.unblockDialog(dialog);
        }
    }
}
