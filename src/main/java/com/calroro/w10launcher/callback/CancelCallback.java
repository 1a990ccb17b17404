package com.calroro.w10launcher.callback;

/**
 * Told when the user cancels a dialog.
 */
public interface CancelCallback {
    /**
     * Takes no arguments; nothing about the cancelled dialog is passed.
     */
    void onCancel();
}
