/*
 * Shows a confirmation dialog with a "don't show again" checkbox and reports the checkbox state to
 * a listener when OK is pressed. Views are bound before the dialog is built. Taps on the
 * dont_show_again view flip the checkbox, so that whole row toggles it as well as the box itself.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FollowingSuccessDialogFragment extends DialogFragment {

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    public FollowingSuccessListener listener;

    public FollowingSuccessDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(com.brabetix.streaming.tns.R.layout.dialog_following_success, null);
        ButterKnife.bind(this, dialogView);

        // The Dialog is built directly on a ViewPump-wrapped activity context with the
        // TransparentDialog style, rather than through an AlertDialog builder.
        ContextWrapper wrapper = ViewPumpContextWrapper.wrap(getActivity());
        Dialog dialog = new Dialog(wrapper, com.brabetix.streaming.tns.R.style.TransparentDialog);
        dialog.setContentView(dialogView);
        return dialog;
    }

    @OnClick(com.brabetix.streaming.tns.R.id.bt_ok)
    public void clickOk() {
        // The dialog is dismissed first. The listener, if one is set, then receives the checkbox
        // state; without a listener the tap only closes the dialog.
        FollowingSuccessDialogFragment.this.dismiss();
        if (listener != null)
            listener.onConfirm(checkBox.isChecked());
    }

    @OnClick(com.brabetix.streaming.tns.R.id.dont_show_again)
    public void clickDontShowAgain() {
        checkBox.setChecked(!checkBox.isChecked());
    }

    // Use this instance of the interface to deliver action events
    public interface FollowingSuccessListener {
        public void onConfirm(boolean dontShowAgainst);
    }

}
