/*
 * Keeps the activity's list of open alert dialogs current by removing a dialog from it as soon as
 * the user cancels that dialog.
 */
package com.brabetix.streaming;

import android.content.DialogInterface;

final class AlertDialogCancelListener implements DialogInterface.OnCancelListener {
    private final MainActivity activity;

    AlertDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.alertDialogs.remove(dialog);
    }
}
