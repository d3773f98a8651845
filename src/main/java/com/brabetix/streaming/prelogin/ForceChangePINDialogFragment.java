/*
 * Shows a dialog that makes the user replace their PIN. The old PIN, a derivatives flag and a
 * password come in as fragment arguments, and the old PIN is shown read-only. On submit the three
 * PIN fields are checked in order, and a form is posted through the shared async client to a
 * change-PIN URL. The outcome goes to the listener given to setChangePINDialogListener, which must
 * be set before submit because every result path calls it directly. A reply starting with "T"
 * dismisses the dialog and reports RESULT_OK with the password. Any other reply, or an HTTP or
 * connection failure, reports RESULT_ERR and enables submit again.
 */
package com.brabetix.streaming.prelogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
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
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.mymenu.dialog.ChangePasswordDialogFragment;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.SharedState;
import com.brabetix.streaming.util.KeyboardUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForceChangePINDialogFragment extends DialogFragment {
    /**
     * The logger is keyed to ChangePasswordDialogFragment, so this dialog's log lines appear under
     * that class's name.
     */
    private static Logger log = LoggerFactory.getLogger(ChangePasswordDialogFragment.class);

    /**
     * Bundle keys the caller must fill. onCreateDialog reads them before building any view.
     */
    public static final String OLD_PIN_KEY = "0";
    public static final String DERIV_ONLY_KEY = "1";
    public static final String PASSWORD_KEY = "2";

    @BindView(R.id.detailText) TextView titleDialog;
    @BindView(R.id.old_pin) EditText oldPass;
    @BindView(R.id.new_pin) EditText newPass;
    @BindView(R.id.re_enter_pin) EditText reEnterPass;
    @BindView(R.id.submit_button) Button submitButton;
    @BindView(R.id.cancel_button) Button cancelButton;

    /**
     * Holds the tags of requests in flight. A tag is added before the query is sent and removed
     * when a response arrives.
     */
    private Set<String> reqIds = new HashSet<>();
    /**
     * Chooses both the title suffix and whether the URL uses the user id or the server name.
     */
    private boolean derivOnly;
    ClientApi r2 = ApiClient.instance;
    private String oldPIN;
    private String password;
    /**
     * The minimum and maximum are equal, so each PIN field must be exactly six characters long.
     */
    private final int MAX_LENGTH_PIN = 6;
    private final int MIN_LENGTH_PIN = 6;
    private final int MIN_LENGTH_PIN_SSO = 4;
    private final String TEXT_SUCCESSFUL = "Successful !";
    UserSession userSession = UserSession.getInstance();


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must not be null here. A missing boolean reads as false and a missing
        // string reads as null.
        derivOnly = getArguments().getBoolean(DERIV_ONLY_KEY);
        oldPIN = getArguments().getString(OLD_PIN_KEY);
        password = getArguments().getString(PASSWORD_KEY);

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_pin, null);
        // Fills the @BindView fields from the inflated view. It must run before any of those
        // fields is used below.
        ButterKnife.bind(this, view);

        String newTitleDialog = getString(R.string.force_change_pin);
        if (derivOnly) {
            newTitleDialog += " " + getString(R.string.force_change_pin_derivatives);
        }

        titleDialog.setText(newTitleDialog);

        // Number input with no focus and no key listener makes this field display-only, its digits
        // hidden as dots. Its text is still validated and sent as the old PIN.
        oldPass.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        oldPass.setFocusable(false);
        oldPass.setKeyListener(null);
        oldPass.setText(oldPIN);

        // Focus starts on the new PIN because the old PIN field cannot take focus.
        newPass.requestFocus();
        builder.setView(view);

        // Add action buttons
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit is disabled before validation to block double taps. Every failure path
                // turns it back on, while on success the dialog is dismissed.
                submitButton.setEnabled(false);

                if (validateForm()) {
                    hideAllKeyboard();
                    requestChangePIN();
                } else {
                    submitButton.setEnabled(true);
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The submit and cancel buttons come from the custom layout, not from the builder. So the
        // dialog closes only through cancel or a successful change.
        return builder.create();
    }

    /**
     * Runs before the request so no soft keyboard stays open over the dialog or whatever replaces
     * it.
     */
    public void hideAllKeyboard() {
        KeyboardUtil.hideKeyboard(oldPass);
        KeyboardUtil.hideKeyboard(newPass);
        KeyboardUtil.hideKeyboard(reEnterPass);
        oldPass.clearFocus();
        newPass.clearFocus();
        reEnterPass.clearFocus();
    }


    /**
     * errorMessage is null when errorCode is RESULT_OK. On RESULT_ERR it holds either the server's
     * message or the cannot-connect string.
     */
    public interface ForceChangePINDialogFragmentListener {
        byte RESULT_OK = 0;
        byte RESULT_ERR = -1;
        void onForceChangePINDialogPositiveClick(
                String newPass, String password,
                byte errorCode, String errorMessage);
    }

    // Use this instance of the interface to deliver action events
    ForceChangePINDialogFragmentListener mListener;


    /**
     * The cast throws ClassCastException at once if the object does not implement the listener
     * interface.
     */
    public void setChangePINDialogListener(Object listener) {
        mListener = (ForceChangePINDialogFragmentListener) listener;
    }


    private String getOldPIN(){
        return oldPass.getText().toString();
    }

    private String getNewPIN(){
        return newPass.getText().toString();
    }

    /**
     * Checks run in order: the old, new and re-entered fields are each tested for empty, too short
     * and too long. Then the new PIN must differ from the old, and finally it must match the
     * re-entry. The first failure shows an alert, focuses its field and returns false. For
     * example, old "123456" with new "12345" stops at the new-PIN minimum-length check. The cast
     * to LoginActivity throws if the dialog is hosted by any other activity.
     */
    private boolean validateForm() {
        String oldPIN = oldPass.getText().toString();
        String newPIN = newPass.getText().toString();
        String reEnterPIN = reEnterPass.getText().toString();

        if (oldPIN.length() == 0) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "Please enter your old PIN.", null);
            oldPass.requestFocus();
            return false;
        }
        if (oldPIN.length() < MIN_LENGTH_PIN) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The old PIN's length must be at least 6 characters.", null);
            oldPass.requestFocus();
            return false;
        }
        if (oldPIN.length() > MAX_LENGTH_PIN) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The old PIN's length must be at most 6 characters.", null);
            oldPass.requestFocus();
            return false;
        }
        if (newPIN.length() == 0) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "Please enter your new PIN.", null);
            newPass.requestFocus();
            return false;
        }
        if (newPIN.length() < MIN_LENGTH_PIN) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The new PIN's length must be at least 6 characters.", null);
            newPass.requestFocus();
            return false;
        }
        if (newPIN.length() > MAX_LENGTH_PIN) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The new PIN's length must be at most 6 characters.", null);
            newPass.requestFocus();
            return false;
        }
        if (reEnterPIN.length() == 0) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "Please enter your re-enter new PIN.", null);
            reEnterPass.requestFocus();
            return false;
        }
        if (reEnterPIN.length() < MIN_LENGTH_PIN) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The re-enter new PIN's length must be at least 6 characters.", null);
            reEnterPass.requestFocus();
            return false;
        }
        if (reEnterPIN.length() > MAX_LENGTH_PIN) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The re-enter new PIN's length must be at most 6 characters.", null);
            reEnterPass.requestFocus();
            return false;
        }
        // This check comes before the match check, so a new PIN equal to the old one gets this
        // message even when the re-entry differs.
        if (newPIN.equals(oldPIN)) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The new PIN is cannot be the same as the old one.", null);
            newPass.requestFocus();
            return false;
        }
        if (!newPIN.equals(reEnterPIN)) {
            AlertHelper.showAlert((LoginActivity) getActivity(), getString(R.string.alert_error),
                    "The values in new PIN and re-enter new PIN must be the same.", null);
            newPass.requestFocus();
            return false;
        }

        // valid
        return true;
    }




    /**
     * Joins the https prefix string, then the user id in derivatives mode or the server name
     * otherwise, then the change-PIN path string.
     */
    private String getURL() {
        if (derivOnly) {
            return getString(R.string.url_https) + SharedState.sharedInstance.userId + getString(R.string.url_change_pin);
        } else {
            return getString(R.string.url_https) + SharedState.sharedInstance.serverName + getString(R.string.url_change_pin);
        }
    }


    public void requestChangePIN() {

        final WebRequest req = new ApiRequest();
        req.url = getURL();

        log.info("URL call : " + getURL());

        // The values are read from the fields, not from the argument copies. The force flag is
        // sent with the value of the change_pin_force_flag_y resource.
        req.formParams.put(getString(R.string.change_pin_old_param), oldPass.getText().toString());
        req.formParams.put(getString(R.string.change_pin_new_param), newPass.getText().toString());
        req.formParams.put(getString(R.string.change_pin_force_flag), getString(R.string.change_pin_force_flag_y));
        reqIds.add(req.tag);

        try {
            // Any view or listener work in these callbacks is first posted to the main thread,
            // because views may only be touched there.
            r2.getSession().queryAsync(req, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    unableToConnectServer();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    reqIds.remove(req.tag);

                    if (!response.isSuccessful()) {
                        unableToConnectServer();
                    } else {
                        // Reading the body as a string consumes it, so it is read once and kept in
                        // s.
                        final String s = response.body().string();
                        if (s == null || s.length() == 0) {
                            unableToConnectServer();
                        } else {
                            // Response format: status flag, then message, separated by "|"
                            final String[] dataToken = s.split(Pattern.quote("|"));
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            // Only a first token of exactly "T" counts as success. A reply "T|..."
                            // succeeds, and any other first token is treated as an error whose
                            // text is the second token.
                            if ("T".equals(dataToken[0])) {
                                // The dialog is dismissed before the listener call is posted. The
                                // listener still receives the new PIN read from the field,
                                // together with the password argument.
                                dismissAllowingStateLoss();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onForceChangePINDialogPositiveClick(newPass.getText().toString(), password, ForceChangePINDialogFragmentListener.RESULT_OK, null);
                                    }
                                });

                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The new PIN fields are cleared before the listener call,
                                        // so the listener receives an empty new PIN, an empty
                                        // password and the server's message.
                                        newPass.setText("");
                                        reEnterPass.setText("");
                                        newPass.requestFocus();
                                        submitButton.setEnabled(true);
                                        mListener.onForceChangePINDialogPositiveClick(newPass.getText().toString(), "", ForceChangePINDialogFragmentListener.RESULT_ERR, dataToken[1]);
                                    }
                                });
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            // Any exception while starting the query is reported the same way as a connection
            // failure.
            e.printStackTrace();
            unableToConnectServer();
        }
    }

    /**
     * Sends a generic cannot-connect error to the listener on the UI thread, with an empty
     * password, and enables submit again.
     */
    private void unableToConnectServer() {
        // This runs on the UI thread because it is reached from network callbacks and from the
        // catch block.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitButton.setEnabled(true);
                mListener.onForceChangePINDialogPositiveClick(newPass.getText().toString(), "", ForceChangePINDialogFragmentListener.RESULT_ERR, getString(R.string.alert_force_password_cannot_connect_server));
            }
        });
    }
}
