package com.tormenex.sysinfo;

import com.tormenex.ui.InputBlocker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondDialogListener implements ActionListener {

    final SystemInfoDialog dialog;

    SecondDialogListener(SystemInfoDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            InputBlocker.blockDialog(dialog);
            dialog.showSecondDialog();
        } finally {
            InputBlocker.unblockDialog(dialog);
        }
    }

}
