package com.tormenex.utilities.kse.dialogs;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.tormenex.ui.InputBlocker;

/**
 * The extension list selection listener.  Shows the value of the selected extension in the detail panel
 * once the selection has stopped changing.
 *
 */
class ExtensionSelectionListener implements ListSelectionListener {
    final ExtensionsDialog dialog;

    ExtensionSelectionListener(ExtensionsDialog extensionsDialog) {
        this.dialog = extensionsDialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (!listSelectionEvent.getValueIsAdjusting()) {
            try {
                InputBlocker.blockDialog(this.dialog);
                this.dialog.updateDetailText();
            }
            finally {
                InputBlocker.unblockDialog(this.dialog);
            }
        }
    }
}
