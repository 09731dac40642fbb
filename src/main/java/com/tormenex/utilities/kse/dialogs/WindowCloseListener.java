package com.tormenex.utilities.kse.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The window close listener.  Ensures that the dialog is properly closed and cleaned up when the OS close button is pressed.
 *
 */
class WindowCloseListener extends WindowAdapter {
    final ExtensionsDialog dialog;

    WindowCloseListener(ExtensionsDialog extensionsDialog) {
        this.dialog = extensionsDialog;
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        this.dialog.hideAndDispose();
    }
}
