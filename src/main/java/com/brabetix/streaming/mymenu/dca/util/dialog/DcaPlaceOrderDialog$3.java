/*
 * Once the dialog is shown, sets the text of its positive and negative buttons to 18 sp.
 */
package com.brabetix.streaming.mymenu.dca.util.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DcaPlaceOrderDialog$3 implements DialogInterface.OnShowListener {
    final DcaPlaceOrderDialog dialog;
    final AlertDialog alertDialog;

    public DcaPlaceOrderDialog$3(DcaPlaceOrderDialog dialog, AlertDialog alertDialog) {
        this.dialog = dialog;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Here -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. These buttons
        // exist only after the dialog is shown, which is why this runs in onShow.
        alertDialog.getButton(-1).setTextSize(18.0F);
        alertDialog.getButton(-2).setTextSize(18.0F);
    }
}
