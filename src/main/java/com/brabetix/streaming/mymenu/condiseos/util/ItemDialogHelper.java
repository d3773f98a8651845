/*
 * Shows a cancelable list dialog of strings and reports the tapped entry, with its position, to a
 * callback.
 */
package com.brabetix.streaming.mymenu.condiseos.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class ItemDialogHelper {

    public void showItemDialog(Context context, String title, String[] items, final ItemSelectListener listener) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setCancelable(true);
        b.setTitle(title);
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // `which` is the tapped position, so the listener gets both items[which] and
                    // that index. With a null listener the tap only closes the dialog.
                    listener.onItemSelected(items[which], which);
                }
            }
        });
        b.show();
    }

    /**
     * Receives the chosen text and its index in the array passed to showItemDialog.
     */
    public interface ItemSelectListener {

        void onItemSelected(String selectedItem, int selectedItemIndex);
    }
}
