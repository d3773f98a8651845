/*
 * Key listener that makes the Back key cancel a progress dialog and consumes that key, leaving
 * every other key to default handling.
 */
package com.brabetix.streaming.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class ErrorDialogs$1 implements DialogInterface.OnKeyListener {
    final ProgressDialog dialog;

    public ErrorDialogs$1(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
