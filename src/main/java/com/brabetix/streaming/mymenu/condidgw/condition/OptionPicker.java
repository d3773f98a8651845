/*
 * Shows a list dialog built from Options and reports the tapped entry through a callback
 * interface.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public final class OptionPicker {

    public interface OptionSelectListener {
        public void onOptionSelected(Option option);
    }

    /**
     * Labels are copied in list order, so the index of a tapped row is also the index of its
     * Option in options; a null list shows a dialog with no rows.
     */
    public final void showOptionDialog(Context context, String title, final ArrayList<Option> options, final OptionSelectListener listener) {
        String[] optionLabels;
        if (options == null) {
            optionLabels = new String[0];
        } else {
            int i = 0;
            optionLabels = new String[options.size()];
            for (Option option : options) {
                optionLabels[i++] = option.label;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A cancelable dialog can be dismissed without a choice, and then the listener is not
        // called.
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setItems(optionLabels, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Uses the row index to look up the Option, so options must not change between
                    // showing the dialog and the tap.
                    listener.onOptionSelected(options.get(which));
                }
            }

        });
        builder.show();
    }
}
