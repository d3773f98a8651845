/*
 * Shows an error alert and makes sure the view that triggered it is enabled again, whether the
 * user presses OK or dismisses the dialog.
 */
package com.brabetix.streaming.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.brabetix.streaming.tns.R;

public final class ErrorDialogs {

    public static void showErrorDialog(final Context context, final View view, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Error");
        builder.setMessage(message);
        // OK calls cancel, which also fires the cancel listener, so setEnabled(true) runs twice.
        // Back and outside taps reach only the cancel listener.
        builder.setPositiveButton(context.getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                view.setEnabled(true);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                view.setEnabled(true);
            }
        });

        builder.create().show();
    }
}
