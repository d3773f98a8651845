/*
 * Handles the cancel click. It closes the dialog and re-enables the given button, the same cleanup
 * the confirm handler does, but it sends no request.
 */
package com.brabetix.streaming.mymenu.dca.util.dialog;

import android.content.DialogInterface;
import android.widget.Button;

public final class DcaPlaceOrderDialog$2 implements DialogInterface.OnClickListener {
    final DcaPlaceOrderDialog dialog;
    final Button button;

    public DcaPlaceOrderDialog$2(DcaPlaceOrderDialog dialog, Button button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        button.setEnabled(true);
    }
}
