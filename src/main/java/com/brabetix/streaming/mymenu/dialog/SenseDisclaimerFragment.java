/*
 * Shows a disclaimer with agree and disagree buttons; each button reports to the public listener
 * field, which must be set before a tap, and then dismisses the dialog.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class SenseDisclaimerFragment extends DialogFragment {

    public DisclaimerListener listener;

    @BindView(R.id.agree_button)
    Button agreeButton;
    @BindView(R.id.disagree_button)
    Button disagreeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sense_disclaimer, null);
        ButterKnife.bind(this, view);
        builder.setView(view);

        agreeButton.setOnClickListener(v -> {
            listener.onAgree();
            dismiss();
        });
        disagreeButton.setOnClickListener(v -> {
            listener.onDisagree();
            dismiss();
        });

        return builder.create();
    }

    /**
     * Dismissing on pause means the disclaimer never survives a pause, and no listener callback
     * runs in that case.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    public interface DisclaimerListener{
        void onAgree();
        void onDisagree();
    }
}
