/*
 * Builds an AlertDialog around the tooltips layout. ButterKnife.bind wires the close button's
 * click to onClose, which dismisses the fragment.
 */
package com.brabetix.streaming.mymenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;

/**
 * Explains the my-menu list (pinning favourites, view more/less). Opened from the tooltips button
 * of the "Standard Menu" header; the close button dismisses it.
 */
public class MyMenuTooltipsDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the dialog supplies the window, so the layout's own
        // root parameters are dropped.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_mymenu_tooltips, null);
        // @OnClick takes effect only through bind; without this call the close button has no
        // listener.
        ButterKnife.bind(this, view);
        builder.setView(view);
        return builder.create();
    }

    @OnClick(R.id.mymenu_tooltips_close)
    void onClose() {
        dismiss();
    }
}
