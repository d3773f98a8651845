/*
 * Static helpers for Android views: hiding the soft keyboard, showing a cancelable list dialog,
 * dimming disabled views, moving an EditText cursor to the end and converting 16dp to pixels.
 */
package com.brabetix.streaming.mymenu.stockscreener.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ViewUtils {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    public static void showListDialog(Activity activity, String title, String[] items, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(activity);
        listDialog.setCancelable(true);
        listDialog.setTitle(title);

        listDialog.setItems(items, callback);
        listDialog.show();
    }

    public static void setEnabledWithAlpha(View view, boolean enabled) {
        // Disabled views are drawn at half opacity, so the state is visible as well as enforced.
        view.setAlpha(enabled ? 1f : 0.5f);
        view.setEnabled(enabled);
    }

    public static void placeCursorAtEnd(View view) {
        if (!(view instanceof EditText)) {
            return;
        }
        final EditText editText = (EditText) view;
        // The cursor stays hidden until the posted runnable runs on the UI thread after work
        // already queued, such as a text update; the runnable then moves the cursor to the end and
        // shows it.
        editText.setCursorVisible(false);

        // place cursor at the end
        view.post(new Runnable() {
            public final void run() {
                editText.setSelection(editText.getText().length());
                editText.setCursorVisible(true);
            }
        });
    }

    public static float getSixteenDpInPx(Context context) {
        // A density of 2.0 gives 32 pixels.
        return 16f * context.getResources().getDisplayMetrics().density;
    }
}
