/*
 * Shows a dialog that makes the user replace their password. It binds the custom layout's views
 * with ButterKnife and checks the three fields locally. It then posts the old and new passwords,
 * with the login name and broker id from the fragment arguments, as form parameters to the
 * server's change-password URL. Results reach the host through ForceChangePasswordDialogListener,
 * so a listener must be set before the user submits. Network callbacks run on a worker thread, so
 * listener calls and view changes are posted to the main thread first.
 */
package com.brabetix.streaming.prelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.LoginActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.SharedState;

import java.io.IOException;
import java.util.HashSet;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForceChangePasswordDialogFragment extends DialogFragment {

	private static Logger log = LoggerFactory.getLogger(ForceChangePasswordDialogFragment.class);

	private final int MAX_LENGTH_PASSWORD = 10;
	private final int MIN_LENGTH_PASSWORD = 6;
	private final String TEXT_SUCCESSFUL = "Successful !";

	@BindView(R.id.old_password) EditText oldPass;
	@BindView(R.id.new_password) EditText newPass;
	@BindView(R.id.re_enter_password) EditText reEnterPass;
	@BindView(R.id.detailText) TextView titleDialog;

	// Use this instance of the interface to deliver action events
	ForceChangePasswordDialogListener mListener;
	/**
	 * Holds the tags of change-password requests sent by this dialog; a tag is added just before
	 * sending and removed when any response arrives.
	 */
	private HashSet<String> reqIds = new HashSet<>();
    ClientApi requestSender = ApiClient.instance;
	@BindView(R.id.submit_button) Button submitButton;
	@BindView(R.id.cancel_button) Button cancelButton;

    /**
     * These are the argument keys for the login name and broker id; onCreateDialog reads the same
     * keys as the literals "0" and "1".
     */
    public static final String LOGIN_KEY = "0";
    public static final String BROKERID_KEY = "1";
    private String loginName;
    private String brokerId;

    /* ========================================================================== */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created; without them getArguments() returns
        // null and this line throws.
        loginName = getArguments().getString("0");
        brokerId = getArguments().getString("1");

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// load custom layout this Fragment
		View view = inflater.inflate(R.layout.dialog_change_password, null);
		// Binding must come before any bound field is used below; until then titleDialog and both
		// buttons are null.
		ButterKnife.bind(this, view);

		titleDialog.setText(getString(R.string.force_change_password));

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		builder.setView(view);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled first so a second tap cannot start another request. It is
				// re-enabled here when validation fails, or later by an error path.
				submitButton.setEnabled(false);
				if (validateForm()) {
					hideAllKeyboard();
					requestChangePassword();
				} else {
					submitButton.setEnabled(true);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; the listener is not called.
				ForceChangePasswordDialogFragment.this.dismiss();
			}
		});

        return builder.create();
	}

	public void hideAllKeyboard() {
		KeyboardUtil.hideKeyboard(oldPass);
		KeyboardUtil.hideKeyboard(newPass);
		KeyboardUtil.hideKeyboard(reEnterPass);
		oldPass.clearFocus();
		newPass.clearFocus();
		reEnterPass.clearFocus();
	}

	/**
	 * Casts the given object to the listener type, so anything else throws ClassCastException. The
	 * result paths call mListener directly, so it must be set before submit.
	 */
	public void setChangePasswordDialogListener(Object object) {
		mListener = (ForceChangePasswordDialogListener) object;
	}

	// The Force Change Password Dialog Listener
	public interface ForceChangePasswordDialogListener {
        /**
         * RESULT_OK follows a server reply starting with "T". RESULT_ERR covers a rejection (msg
         * is the server's text) and a connection failure (msg is the connect-error string).
         */
        byte RESULT_OK = 0;
        byte RESULT_ERR = -1;
        void onForceChangePasswordDialogPositiveClick(String newPass, byte result, String msg);
	}

	private String getOldPass() {
		return oldPass.getText().toString();
	}

	private String getNewPass() {
		return newPass.getText().toString();
	}

	/**
	 * Runs eight checks in a fixed order and stops at the first failure, showing an alert and
	 * focusing a field. Each field must be non-empty and at least 6 characters, the new password
	 * must differ from the old, and the re-entry must match the new. Example: old "secret1", new
	 * "secret2" and re-entry "secret3" pass every length check, then fail the match check, which
	 * focuses the new-password field.
	 */
	private boolean validateForm() {

		String oldPassStr = oldPass.getText().toString();
		String newPassStr = newPass.getText().toString();
		String reEnterPassStr = reEnterPass.getText().toString();


		if (oldPassStr.length() == 0) {
			// The host activity is cast to LoginActivity, so this dialog must be shown from one.
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_enter_old), null);
			oldPass.requestFocus();
			return false;
		}
		if (oldPassStr.length() < 6) {
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_enter_old_length), null);
			oldPass.requestFocus();
			return false;
		}
		if (newPassStr.length() == 0) {
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_enter_new), null);
			newPass.requestFocus();
			return false;
		}
		if (newPassStr.length() < 6) {
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_enter_new_length), null);
			newPass.requestFocus();
			return false;
		}
		if (reEnterPassStr.length() == 0) {
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_reenter), null);
			reEnterPass.requestFocus();
			return false;
		}
		if (reEnterPassStr.length() < 6) {
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_reenter_length), null);
			reEnterPass.requestFocus();
			return false;
		}
		if (newPassStr.equals(oldPassStr)) {
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_cannot_sameold), null);
			newPass.requestFocus();
			return false;
		}
		if (!newPassStr.equals(reEnterPassStr)) {
			AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error), getString(R.string.alert_password_reenter_mustsame), null);
			newPass.requestFocus();
			return false;
		}
		return true;
	}

	/* ================= Change Password Request =================== */
	public void requestChangePassword() {


		final WebRequest request = new ApiRequest();
		// Joins the https prefix, the shared server name and the change-password path; the
		// parameter names also come from string resources.
		request.url = getString(R.string.url_https) + SharedState.sharedInstance.serverName + getString(R.string.url_change_password);
		request.formParams.put(getString(R.string.change_password_old_param), oldPass.getText().toString());
		request.formParams.put(getString(R.string.change_password_new_param), newPass.getText().toString());
		request.formParams.put(getString(R.string.change_password_broker_param), brokerId);
		request.formParams.put(getString(R.string.change_password_login_param), loginName);

		reqIds.add(request.tag);

		try {
			requestSender.getSession().sendAsync(request, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
                    unableToConnectServer();
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					reqIds.remove(request.tag);
					// A non-2xx HTTP status is handled the same way as a connection failure.
					if(!response.isSuccessful()) {
                        unableToConnectServer();
						return;
					}

					// Read data in the worker thread
					final String data = response.body().string();
					// An empty body also counts as a connection failure.
					if (data == null || data.length() == 0) {
                        unableToConnectServer();

					} else {
						// The body is pipe-delimited, and split takes a regex, so the bar is
						// quoted to split on the literal character. For example, "F|Old password
						// incorrect" gives ["F", "Old password incorrect"], and the second token
						// becomes the error message.
						final String[] dataToken = data.split(Pattern.quote("|"));
						// This callback runs on the worker thread, so the listener and the views
						// are only touched through this main-looper handler.
						Handler handler = new Handler(Looper.getMainLooper());
						if ("T".equals(dataToken[0])) {
                            dismissAllowingStateLoss();
							handler.post(new Runnable() {
								@Override
								public void run() {
									mListener.onForceChangePasswordDialogPositiveClick(newPass.getText().toString(), ForceChangePasswordDialogListener.RESULT_OK, "");
								}
							});
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The fields are cleared before the listener runs, so the new
									// password it receives on this path is empty. The message is
									// empty when the body has no bar.
									oldPass.setText("");
									newPass.setText("");
									reEnterPass.setText("");
									oldPass.requestFocus();
									submitButton.setEnabled(true);
									mListener.onForceChangePasswordDialogPositiveClick(newPass.getText().toString(), ForceChangePasswordDialogListener.RESULT_ERR, dataToken.length > 1 ? dataToken[1] : "");
								}
							});
						}
					}
				}
			});
		} catch (Exception ex) {
			// Reached when starting the send throws; the button is re-enabled and the connect
			// error is reported through unableToConnectServer.
			ex.printStackTrace();
			submitButton.setEnabled(true);
            unableToConnectServer();
		}
	}

    /**
     * Reports the generic cannot-connect message as RESULT_ERR and enables the submit button on
     * the UI thread. Nothing is reported once the fragment is detached.
     */
    private void unableToConnectServer() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // onFailure and onResponse call this from the worker thread, so the view and listener work
        // is moved to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(true);
                mListener.onForceChangePasswordDialogPositiveClick(newPass.getText().toString(), ForceChangePasswordDialogListener.RESULT_ERR,
                        getString(R.string.alert_force_password_cannot_connect_server));
            }
        });
    }

}
