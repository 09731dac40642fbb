/*
 * Opens the details dialog for the selected extension when the Details button fires. The call is
 * wrapped between InputBlocker.blockDialog and unblockDialog on the owning ExtensionsDialog.
 */
package com.tormenex.utilities.kse.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.tormenex.ui.InputBlocker;

/**
 * The details action listener.  Opens an <code>ExtensionDetailDialog</code> when the details button is pressed.
 *
 */
class DetailsActionListener implements ActionListener {
    final ExtensionsDialog dialog;

    DetailsActionListener(ExtensionsDialog extensionsDialog) {
        this.dialog = extensionsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The finally releases the block even if openDetailsDialog throws. Because the details
        // dialog is application-modal, its setVisible returns only after it closes, so the unblock
        // runs only then.
        try {
            InputBlocker.blockDialog(this.dialog);
            this.dialog.openDetailsDialog();
            return;
        }
        finally {
            InputBlocker.unblockDialog(this.dialog);
        }
    }
}
