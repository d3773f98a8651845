/*
 * Builds one loading spinner per call and returns it unshown, so the caller owns showing and
 * dismissing it. The private constructor keeps the class static-only, and each call makes a fresh
 * dialog tied to the given context.
 */
package com.brabetix.streaming.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the spinner shown while a page loads.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /** A cancelable spinner with the usual loading text; the caller shows and dismisses it. */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading. Please wait...");
        dialog.setCancelable(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }
}
