/*
 * Shows a dialog with the device's Firebase instance ID token, reusing the detail layout; only the
 * project and token views are bound, and only the token is filled.
 */
package com.brabetix.streaming.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brabetix.streaming.tns.R;

public class DetailDialogFragment extends DialogFragment {
  @BindView(R.id.project)
  TextView project;
  @BindView(R.id.token)
  TextView tokenID;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View v = getActivity().getLayoutInflater().inflate(R.layout.li_dialog_detail, null);

    ButterKnife.bind(this, v);

    // getToken can return null before a token has been generated, which leaves the text view
    // empty.
    String token = FirebaseInstanceId.getInstance().getToken();
    tokenID.setText(token);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder
      .setView(v)
      // Add action buttons
      .setPositiveButton("OK", null);

    return builder.create();
  }
}
