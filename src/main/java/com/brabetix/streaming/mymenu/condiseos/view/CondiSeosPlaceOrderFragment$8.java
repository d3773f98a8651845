/*
 * Dialog click handler that only closes the dialog; it builds and sends nothing.
 */
package com.brabetix.streaming.mymenu.condiseos.view;

import android.content.DialogInterface;

final class CondiSeosPlaceOrderFragment$8 implements DialogInterface.OnClickListener {
    final CondiSeosPlaceOrderFragment fragment;

    CondiSeosPlaceOrderFragment$8(CondiSeosPlaceOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
