/*
 * Shows a dialog of fixed build details: it inflates the detail layout, binds its five text views
 * with ButterKnife, fills them with hard-coded application, build and version text, and wraps the
 * view in an AlertDialog with an OK button.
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

import com.brabetix.streaming.tns.R;

public class DetailBuildDialogFragment extends DialogFragment {

  @BindView(R.id.Title)
  TextView title;
  @BindView(R.id.projectID_label)
  TextView projectLabel;
  @BindView(R.id.project)
  TextView project;
  @BindView(R.id.token_label)
  TextView tokenLabel;
  @BindView(R.id.token)
  TextView tokenID;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View v = getActivity().getLayoutInflater().inflate(R.layout.li_dialog_detail, null);

    // Binding must come before the setText calls below; until it runs, the annotated fields are
    // null.
    ButterKnife.bind(this, v);

    title.setText("Build Data");
    projectLabel.setText("Application:");

    project.setText("com.brabetix.streaming.tns , type: release");

    tokenLabel.setText("Build & Version:");
    StringBuilder value = new StringBuilder();
    value.append("develop: 2021Q2SS_20210629");
    value.append("\n29/06/2021 15:30:42 versionCode: 159");
    tokenID.setText(value.toString());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // A null listener on the positive button means tapping OK just dismisses the dialog.
    builder
      .setView(v)
      // Add action buttons
      .setPositiveButton("OK", null);

    return builder.create();
  }
}
