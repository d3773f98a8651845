/*
 * Shows modal AlertDialogs with a title and a message through three static helpers that follow one
 * pattern: the positive button calls the given Callback2's onConfirm when the callback is
 * non-null, and the cancel button, where there is one, only closes the dialog. Any exception while
 * building or showing a dialog is logged with its stack trace and swallowed, so the caller carries
 * on and no dialog appears.
 */
package com.brabetix.streaming.mymenu.stockscreener.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.brabetix.streaming.tns.R;

public class DialogUtils {
    private static final String tag = "b";

    /**
     * A class with a no-op onConfirm, so an anonymous subclass overrides it only when confirming
     * should do something.
     */
    public static class Callback2 {
        public void onConfirm() {}
    }

    public static void showConfirmCancel(Context context, String title, String text, final Callback2 callback) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(title);
            alertDialog.setMessage(text);
            // Labelled with R.string.confirm; showOKCancel differs from this method only in using
            // R.string.ok here.
            alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            // The empty listener still shows the button; tapping it closes the dialog without
            // calling the callback.
            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            Log.e(tag, "showConfirmCancel: error " + e.getMessage(), e);
        }
    }

    public static void showOKCancel(Context context, String title, String text, final Callback2 callback) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(title);
            alertDialog.setMessage(text);
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            Log.e(tag, "showOKCancel: error " + e.getMessage(), e);
        }
    }

    /**
     * Has no negative button, so onConfirm is the only action offered; closing the dialog another
     * way, such as with back, skips the callback.
     */
    public static void showOK(Context context, String title, String text, final Callback2 callback) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(title);
            alertDialog.setMessage(text);
            alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            Log.e(tag, "showOK: error " + e.getMessage(), e);
        }
    }
}
