package com.tormenex.utilities.kse.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close action listener.  Closes the dialog when the close button is pressed.
 *
 */
class CloseActionListener implements ActionListener {
    final ExtensionsDialog dialog;

    CloseActionListener(ExtensionsDialog extensionsDialog) {
        this.dialog = extensionsDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.onCloseButton();
    }
}
