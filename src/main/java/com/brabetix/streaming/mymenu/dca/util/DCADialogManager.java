/*
 * Lazily created single instance that keeps at most one of its own alert dialogs open: showDialog
 * first closes any earlier dialog and then builds a new non-cancelable one with a centered
 * message.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public final class DCADialogManager {

    private static DCADialogManager instance;
    private AlertDialog dialog;

    public static DCADialogManager getInstance() {
        if (instance == null) {
            instance = new DCADialogManager();
        }

        return instance;
    }

    private DCADialogManager() {
    }

    public final void dismissDialog() {
        try {
            // Any exception thrown while checking or dismissing is swallowed, so this call never
            // fails.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }

    }

    public final void showDialog(Context context, String title, String message) {
        this.dismissDialog();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        this.dialog = builder.show();
        // The message view exists only after show() has built the dialog, so the lookup must come
        // after builder.show().
        TextView textView = (TextView)this.dialog.findViewById(android.R.id.message);
        // Centers the message text.
        textView.setGravity(Gravity.CENTER);
        // Neither an outside tap nor the back key closes it. It stays open until dismissDialog or
        // the next showDialog.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }
}
