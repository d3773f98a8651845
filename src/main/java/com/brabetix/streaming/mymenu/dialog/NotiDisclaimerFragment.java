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

/**
 * Two-button disclaimer dialog. Each button calls the listener first and then dismisses.
 */
public class NotiDisclaimerFragment extends DialogFragment {

    @BindView(R.id.agree_button)
    Button agreeButton;
    @BindView(R.id.disagree_button)
    Button disagreeButton;


    public DisclaimerListener listener;

    public NotiDisclaimerFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_noti_disclaimer, null);
        ButterKnife.bind(this, dialogView);
        builder.setView(dialogView);

        // listener must be set before the dialog is shown, because neither button checks it for
        // null.
        agreeButton.setOnClickListener(v -> {
            listener.onAgree2();
            NotiDisclaimerFragment.this.dismiss();
        });
        disagreeButton.setOnClickListener(v -> {
            listener.onDisagree2();
            NotiDisclaimerFragment.this.dismiss();
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }//end Creat Dialog

    // Use this instance of the interface to deliver action events
    public interface DisclaimerListener {
        public void onAgree2();
        public void onDisagree2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed whenever the fragment pauses, so it never outlives leaving the
        // screen. In that case neither listener callback runs.
        dismiss(); //Close Dialog if it's on the way to close too!!!
    }
}//end Class Disclaimer DialogFragment
