/*
 * Shows a sign-in dialog that listens for a fingerprint and can switch to a backup view. The
 * caller sets the public fields before showing it. onCreateView builds a FingerprintAuthenticator
 * that calls back into this fragment. Each onResume restarts listening while state is FINGERPRINT,
 * and onPause stops it. A success calls listener.onSuccess and then dismisses; either button or
 * the GO action calls onCancelled and then dismisses.
 */
package com.brabetix.streaming.fingerprint;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetix.streaming.tns.R;

public class FingerprintAuthenticationDialogFragment extends DialogFragment
    implements TextView.OnEditorActionListener,
        FingerprintAuthenticator.AuthCallback {

  private Button cancelButton;
  private Button secondaryButton;

  private View fingerprintContainer;
  private View backupContainer;
  private TextView passwordDescription;
  private TextView fingerprintDescription;

  /**
   * Passed unchanged to every authenticate call in onResume.
   */
  public FingerprintManager.CryptoObject cryptoObject;

  private FingerprintAuthenticator authenticator;

  /**
   * Starts in FINGERPRINT. Nothing in this class switches it back from BACKUP.
   */
  public FingerprintMode state = FingerprintMode.FINGERPRINT;
  /**
   * Both are read into the description format on every resume, so they default to empty strings.
   */
  public String userName = "";
  public String brokerId = "";

  /**
   * Optional. When it is null, no notification is sent, but the dialog still dismisses.
   */
  public ResultListener listener;
  FingerprintAuthenticator.ManagerHolder managerHolder;

  public enum FingerprintMode {
    FINGERPRINT, BACKUP
  }

  public interface ResultListener {

    void onCancelled();
    void onSuccess();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps the caller-set public fields across configuration changes.
    setRetainInstance(true);

    setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

    managerHolder = new FingerprintAuthenticator.ManagerHolder(
        getActivity().getSystemService(FingerprintManager.class)
    );
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    getDialog().setTitle(getString(R.string.sign_in));
    getDialog().setCanceledOnTouchOutside(false);
    View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);

    cancelButton = (Button) v.findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        cancelAuthentication();
      }
    });
    secondaryButton = (Button) v.findViewById(R.id.second_dialog_button);
    secondaryButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        cancelAuthentication();
      }
    });

    fingerprintContainer = v.findViewById(R.id.fingerprint_container);
    backupContainer = v.findViewById(R.id.backup_container);
    passwordDescription = (TextView) v.findViewById(R.id.password_description);
    fingerprintDescription = (TextView) v.findViewById(R.id.fingerprint_description);

    // It is created after the icon and status views are found, because it receives them.
    authenticator = new FingerprintAuthenticator(
        managerHolder.manager,
        (ImageView) v.findViewById(R.id.fingerprint_icon),
        (TextView) v.findViewById(R.id.fingerprint_status),
        this
    );
    // This must follow the view lookups, since updateViews touches the buttons and containers.
    updateViews();

    // Without usable fingerprint support, the dialog opens directly in backup mode.
    if (!authenticator.isAvailable()) {
      showBackupMode();
    }

    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (state == FingerprintMode.FINGERPRINT) {
      // Start listening for a fingerprint with a fresh cancellation signal
      if (authenticator.isAvailable()) {
        // A cancelled CancellationSignal stays cancelled, so each resume needs a new one.
        authenticator.cancellationSignal = new CancellationSignal();
        authenticator.cancelled = false;
        authenticator.fingerprintManager.authenticate(cryptoObject, authenticator.cancellationSignal, 0,
            authenticator, null);
        authenticator.icon.setImageResource(R.drawable.ic_fp_40px);
      }
    }

    fingerprintDescription.setText(String.format(getString(R.string.fingerprint_description), userName, brokerId));
  }

  @Override
  public void onPause() {
    super.onPause();
    // This pairs with onResume, so listening only runs while the dialog is in the foreground.
    authenticator.stop();
  }

  /**
   * Falls back to the backup (password) mode.
   */
  @Override
  public void onErrorTimeout() {
    showBackupMode();
  }

  @Override public void onSuccess() {
    if (listener != null) {
      listener.onSuccess();
    }
    // The listener already knows of the success, so a failure to dismiss is printed rather than
    // thrown.
    try {
      dismiss();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void showBackupMode() {
    // The state is set before updateViews because updateViews reads it. This also stops later
    // resumes from listening again.
    state = FingerprintMode.BACKUP;
    updateViews();
    authenticator.stop();
  }

  /**
   * Both buttons and the GO action reach here. So do the "enter password" button and the OK button
   * in backup mode, and all of them report onCancelled.
   */
  private void cancelAuthentication() {
    if (listener != null) {
      listener.onCancelled();
    }
    dismiss();
  }

  private void updateViews() {
    switch (state) {
      case FINGERPRINT:
        cancelButton.setText(R.string.cancel);
        secondaryButton.setVisibility(View.VISIBLE);
        secondaryButton.setText(R.string.enter_password);
        fingerprintContainer.setVisibility(View.VISIBLE);
        backupContainer.setVisibility(View.GONE);
        break;
      case BACKUP:
        cancelButton.setText(R.string.ok);
        secondaryButton.setVisibility(View.GONE);
        fingerprintContainer.setVisibility(View.GONE);
        backupContainer.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // GO is consumed as a cancel. Any other action returns false so that default handling still
    // runs.
    if (actionId == EditorInfo.IME_ACTION_GO) {
      cancelAuthentication();
      return true;
    }
    return false;
  }
}
