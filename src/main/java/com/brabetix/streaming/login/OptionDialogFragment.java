/*
 * Lets the user pick the login server tier (dev, QA, prod or a typed IP/URL), a maintenance login
 * with a username, and three forced tier overrides, then saves them to the application object and
 * AppStorage. onCreateDialog loads the current values from StreamingApplication into the bound
 * views, the radio and checkbox handlers keep selectedTier and the enabled state of the edit
 * fields in step, and the Save button writes everything back. When the saved tier index differs
 * from the one the dialog opened with, it sets the static tierChanged flag and restarts at
 * SplashActivity.
 */
package com.brabetix.streaming.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.brabetix.streaming.SplashActivity;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.login.model.ForceTierModel;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;

public class OptionDialogFragment extends DialogFragment {

  @BindView(R.id.login_dev)
  RadioButton loginDev;
  @BindView(R.id.login_qa)
  RadioButton loginQa;
  @BindView(R.id.login_prod)
  RadioButton loginProd;

  @BindView(R.id.login_ip)
  RadioButton loginIP;
  @BindView(R.id.login_ip_url)
  EditText loginIpUrl;

  @BindView(R.id.login_ma)
  CheckBox loginOptionMa;
  @BindView(R.id.login_ma_username)
  EditText loginMaUsername;

  @BindView(R.id.checkbox_tier_itp)
  CheckBox checkboxTierItp;
  @BindView(R.id.edit_tier_itp)
  EditText editTierItp;
  @BindView(R.id.checkbox_tier_itpd)
  CheckBox checkboxTierItpd;
  @BindView(R.id.edit_tier_itpd)
  EditText editTierItpd;
  @BindView(R.id.checkbox_tier_mm)
  CheckBox checkboxTierMm;
  @BindView(R.id.edit_tier_mm)
  EditText editTierMm;

  /**
   * Index of the checked tier radio button: 0 dev, 1 QA, 2 prod, 3 IP; it is written only by
   * selectTier.
   */
  int selectedTier = 0;
  private StreamingApplication app;
  /**
   * Static, so the tier index seen at open and the tierChanged flag outlive this fragment and can
   * be read by other classes after the restart.
   */
  public static int savedTier = 0;
  public static boolean tierChanged = false;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    app = (StreamingApplication) getActivity().getApplicationContext();

    View v = getActivity().getLayoutInflater().inflate(R.layout.li_dialog_options, null);

    ButterKnife.bind(this, v);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    int tier = 0;

    // All edit fields start disabled. When setChecked below changes a box's state, the bound
    // handler runs and enables or disables the matching field, so a checked override or
    // maintenance box ends with its field enabled.
    loginIpUrl.setEnabled(false);
    loginMaUsername.setEnabled(false);
    editTierItp.setEnabled(false);
    editTierItpd.setEnabled(false);
    editTierMm.setEnabled(false);

    ForceTierModel forceTierModel = app.forceTierModel;
    checkboxTierItp.setChecked(forceTierModel.isEnableForceTierItp());
    // The saved override text is shown only for enabled overrides; a disabled override leaves its
    // field as the layout defines it.
    if (forceTierModel.isEnableForceTierItp()) {
      editTierItp.setText(forceTierModel.getForceTierItp());
    }
    checkboxTierItpd.setChecked(forceTierModel.isEnableForceTierItpd());
    if (forceTierModel.isEnableForceTierItpd()) {
      editTierItpd.setText(forceTierModel.getForceTierItpd());
    }
    checkboxTierMm.setChecked(forceTierModel.isEnableForceTierMm());
    if (forceTierModel.isEnableForceTierMm()) {
      editTierMm.setText(forceTierModel.getForceTierMm());
    }

    // Maintenance mode is recognized by authToken equalling the maintenance string resource, and
    // deviceToken holds the maintenance username.
    if (getString(R.string.login_option_maintenance_test).equals(app.authToken)) {
      loginOptionMa.setChecked(true);
    } else {
      loginOptionMa.setChecked(false);
    }
    if (app.deviceToken != null) {
      loginMaUsername.setText(app.deviceToken);
    } else {
      loginMaUsername.setText("");
    }


    // Any tier name that is not one of the three named tier resources, including null, is treated
    // as a custom IP/URL and shown in its field.
    String tierName = app.tierName;
    if (getString(R.string.login_option_dev_tier).equals(tierName)) {
      tier = 0;
    } else if (getString(R.string.login_option_qa_tier).equals(tierName)) {
      tier = 1;
    } else if (getString(R.string.login_option_prod_tier).equals(tierName)) {
      tier = 2;
    } else {
      // IP
      tier = 3;
      loginIpUrl.setText(tierName);
    }

    savedTier = tier; // Save to compare on save

    selectTier(tier);

    builder
      .setView(v)
      // Add action buttons
      .setPositiveButton(R.string.login_option_save, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
          // selectedTier
          String loginTier = "";
          String apiGwTier = "";
          // Maps the index to tier strings; for the IP choice the typed text becomes the login
          // tier and the API gateway tier stays empty.
          switch (selectedTier) {
            case 0:
              loginTier = getString(R.string.login_option_dev_tier);
              apiGwTier = getString(R.string.api_gw_option_dev_tier);
              break;
            case 1:
              loginTier = getString(R.string.login_option_qa_tier);
              apiGwTier = getString(R.string.api_gw_option_qa_tier);
              break;
            case 2:
              loginTier = getString(R.string.login_option_prod_tier);
              apiGwTier = getString(R.string.api_gw_option_prod_tier);
              break;
            case 3:
              loginTier = loginIpUrl.getText().toString();
              break;
          }

          // Unchecking maintenance clears both authToken and deviceToken, so the next open shows
          // it unchecked with an empty username.
          if (loginOptionMa.isChecked()) {
            app.authToken = getString(R.string.login_option_maintenance_test);
            app.deviceToken = loginMaUsername.getText().toString();
          } else {
            app.authToken = null;
            app.deviceToken = null;
          }

          app.setTierName(loginTier);
          app.username = apiGwTier;

          // Save tier to appStorage
          AppStorage.setMainServer(getActivity().getApplicationContext(), loginTier);
          AppStorage.setApiGwServer(getActivity().getApplicationContext(), apiGwTier);

          // The stored last login input is cleared whenever Save is pressed, even when the tier is
          // unchanged.
          AppStorage.clearLastLoginInput(getActivity());
          AppStorage.applyLoginTier(getActivity().getApplicationContext(), loginTier);

          ForceTierModel forceTierModel = app.forceTierModel;

          // Override text is saved only for checked boxes; unchecking keeps the old text in the
          // model but marks it disabled, and onCreateDialog then does not display it.
          forceTierModel.setEnableForceTierItp(checkboxTierItp.isChecked());
          if (checkboxTierItp.isChecked()) {
            forceTierModel.setForceTierItp(editTierItp.getText().toString());
          }
          forceTierModel.setEnableForceTierItpd(checkboxTierItpd.isChecked());
          if (checkboxTierItpd.isChecked()) {
            forceTierModel.setForceTierItpd(editTierItpd.getText().toString());
          }
          forceTierModel.setEnableForceTierMm(checkboxTierMm.isChecked());
          if (checkboxTierMm.isChecked()) {
            forceTierModel.setForceTierMm(editTierMm.getText().toString());
          }

          // Compare whether the saved tier is equal to selected tier
          if (savedTier != selectedTier) {
            // if not
            // set tierChanged to true
            savedTier = selectedTier;
            tierChanged = true;

            // and restart
            Intent i = new Intent(getActivity(), SplashActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing SplashActivity in the
            // task, and finish closes the hosting activity, so the app starts over with the new
            // tier.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            getActivity().finish();

          }
        }
      })
      .setNegativeButton(R.string.login_option_cancel, (dialog, which) -> {
        // User cancelled the dialog
        OptionDialogFragment.cancelDialog(dialog, which);
      });

    return builder.create();
  }

  /**
   * Each click goes through selectTier, which unchecks the other three buttons; an unknown view id
   * falls back to dev, index 0.
   */
  @OnClick({R.id.login_qa, R.id.login_prod, R.id.login_dev, R.id.login_ip})
  public void onRadioButtonClicked(View view) {
    int tier = 0;

    switch (view.getId()) {
      case R.id.login_dev:
        tier = 0;
        break;
      case R.id.login_qa:
        tier = 1;
        break;
      case R.id.login_prod:
        tier = 2;
        break;
      case R.id.login_ip:
        tier = 3;
        break;
    }
    selectTier(tier);
  }

  /**
   * Enables the IP field exactly while the IP radio button is checked, including when selectTier
   * unchecks it.
   */
  @OnCheckedChanged(R.id.login_ip)
  public void checkedChangeIp(CompoundButton compoundButton, boolean value) {
    loginIpUrl.setEnabled(value);
  }

  @OnCheckedChanged(R.id.login_ma)
  public void checkedChangeMaintenance(CompoundButton compoundButton, boolean value) {
    loginMaUsername.setEnabled(value);
  }

  @OnCheckedChanged(R.id.checkbox_tier_itp)
  public void checkedChangeItp(CompoundButton compoundButton, boolean value) {
    editTierItp.setEnabled(value);
  }

  @OnCheckedChanged(R.id.checkbox_tier_itpd)
  public void checkedChangeItpd(CompoundButton compoundButton, boolean value) {
    editTierItpd.setEnabled(value);
  }

  @OnCheckedChanged(R.id.checkbox_tier_mm)
  public void checkedChangeMm(CompoundButton compoundButton, boolean value) {
    editTierMm.setEnabled(value);
  }

  private static void cancelDialog(DialogInterface dialog, int which) {
  }

  /**
   * Unchecks all four buttons before checking the one for tier, so exactly one stays checked for 0
   * to 3; any other value leaves none checked while still storing it in selectedTier.
   */
  private void selectTier(int tier) {
    selectedTier = tier;

    // reset all
    loginDev.setChecked(false);
    loginQa.setChecked(false);
    loginProd.setChecked(false);
    loginIP.setChecked(false);

    switch (selectedTier) {
      case 0:
        loginDev.setChecked(true);
        break;
      case 1:
        loginQa.setChecked(true);
        break;
      case 2:
        loginProd.setChecked(true);
        break;
      case 3:
        loginIP.setChecked(true);
        break;
    }
  }
}
