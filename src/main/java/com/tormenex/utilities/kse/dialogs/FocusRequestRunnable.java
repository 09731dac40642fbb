package com.tormenex.utilities.kse.dialogs;

/**
 * Moves the focus to the dialog's close button.
 *
 */
class FocusRequestRunnable implements Runnable {
    final ExtensionsDialog dialog;

    FocusRequestRunnable(ExtensionsDialog extensionsDialog) {
        this.dialog = extensionsDialog;
    }

    @Override
    public void run() {
        this.dialog.closeButton.requestFocus();
    }
}
