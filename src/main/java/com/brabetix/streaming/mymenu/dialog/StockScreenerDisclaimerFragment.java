/*
 * Shows a disclaimer dialog with an agree and a disagree button, both of which close it. The host
 * must hand itself in through setListener before the agree button is tapped, because that button
 * calls onAgree on the stored listener. The dialog also closes whenever the fragment pauses.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class StockScreenerDisclaimerFragment extends DialogFragment {

    @BindView(R.id.agree_button)
    Button agreeButton;
    @BindView(R.id.disagree_button)
    Button disagreeButton;

    OnAgreeListener listener;

    /**
     * The argument is cast to OnAgreeListener here, so an object that does not implement it throws
     * ClassCastException at this call rather than later at click time.
     */
    public final void setListener(Object ac) {
        listener = (OnAgreeListener) ac;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is inflated without a parent because the AlertDialog builder hosts it, and
        // binding has to follow inflation and come before the listeners below, since
        // ButterKnife.bind is what fills the button fields.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_stockscreener_disclaimer, null);
        ButterKnife.bind(this,view);
        builder.setView(view);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: setListener must have been called, otherwise this field is still
                // null when agree is tapped.
                listener.onAgree();
                dismiss();
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return builder.create();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the dialog never outlives the host going to the background or
        // being recreated.
        this.dismiss();
    }

    public interface OnAgreeListener {
        void onAgree();
    }

}
