/*
 * Shows a modal dialog that makes the user change the account password. newInstance stores the
 * broker id and username as arguments, and onCreateDialog reads them, binds the layout and builds
 * the LoginContext that sends the request. Submit disables its button and validates the three
 * fields. When all checks pass, it hides the keyboard and sends a request carrying the broker id,
 * username, old password and new password. Success dismisses the dialog and hands the new password
 * to the ForceChangePasswordCallback; an error re-enables the button and shows the message.
 */
package com.brabetix.streaming.prelogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.login.flow.LoginContext;
import com.brabetix.streaming.login.flow.LoginContext$2;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.model.ForceChangePasswordRequest;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

public class NewForceChangePasswordDialogFragment  extends DialogFragment{

    /**
     * newInstance writes these keys and onCreateDialog reads them.
     */
    private static final String BUNDLE_USERNAME = "USERNAME";
    private static final String BUNDLE_BROKER_ID = "BROKER_ID";

    @BindView(R.id.detailText)
    TextView titleDialog;
    @BindView(R.id.old_password)
    EditText oldPass;
    @BindView(R.id.new_password)
    EditText newPass;
    @BindView(R.id.re_enter_password)
    EditText reEnterPass;
    @BindView(R.id.submit_button)
    Button submitButton;

    private LoginContext presenter;
    private ForceChangePasswordCallback callback;

    private String username;
    private String brokerId;

    /**
     * Only a minimum is enforced, with no upper bound: "ab12" fails at length 4 and "abc123"
     * passes.
     */
    private final int MIN_LENGTH_PASSWORD = 6;

    /**
     * The parameter order is brokerId then username; swapping them at a call site would put each
     * value into the other request field.
     */
    public static NewForceChangePasswordDialogFragment newInstance(String brokerId, String username) {

        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_USERNAME, username);
        bundle.putString(BUNDLE_BROKER_ID, brokerId);

        NewForceChangePasswordDialogFragment fragment = new NewForceChangePasswordDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.username = getArguments().getString(BUNDLE_USERNAME);
        this.brokerId = getArguments().getString(BUNDLE_BROKER_ID);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_change_password, null);
        // The BindView fields are null until this call, so it must come before titleDialog is set.
        ButterKnife.bind(this, view);

        titleDialog.setText(getString(R.string.force_change_password));
        builder.setView(view);

        ApiClient apiClient = ApiClient.instance;

        // requestChangePassword later reads this presenter's client and activity fields, so it
        // depends on the dialog having been created.
        presenter = new LoginContext(getActivity(), apiClient, new PlaceholderUtil());

        Dialog forceChangePasswordDialog = builder.create();
        forceChangePasswordDialog.setCanceledOnTouchOutside(false);
        return forceChangePasswordDialog;
    }

    /**
     * Focus is cleared from every field as well, so none stays focused while the request runs.
     */
    private void hideAllKeyboard() {
        KeyboardUtil.hideKeyboard(oldPass);
        KeyboardUtil.hideKeyboard(newPass);
        KeyboardUtil.hideKeyboard(reEnterPass);
        oldPass.clearFocus();
        newPass.clearFocus();
        reEnterPass.clearFocus();
    }


    @OnClick(R.id.submit_button)
    public void clickSubmit() {
        // Disabling the button first blocks a second submission; it is enabled again on a
        // validation failure here or in showError.
        submitButton.setEnabled(false);
        if (validateForm()) {
            hideAllKeyboard();
            requestChangePassword();
        } else {
            submitButton.setEnabled(true);
        }
    }

    @OnClick(R.id.cancel_button)
    public void clickCancel() {
        // The callback is optional and is skipped when none was set.
        dismiss();
        if (callback != null) {
            callback.cancel();
        }
    }
    /**
     * The checks stop at the first failure, showing a string-resource alert and focusing that
     * field. For the old, new and re-entered passwords in turn, each is checked for empty and then
     * too short. Then the new password must differ from the old one and match the re-entry. Old
     * "secret1" with new "secret1" fails the sameness check; a mismatch focuses the new password
     * field.
     */
    private boolean validateForm() {
        String oldPassword = oldPass.getText().toString();
        String newPassword = newPass.getText().toString();
        String reEnterPassword = reEnterPass.getText().toString();

        if (oldPassword.length() == 0) {
            alert(getString(R.string.alert_password_enter_old));
            oldPass.requestFocus();
            return false;
        } else if (oldPassword.length() < MIN_LENGTH_PASSWORD)  {
            alert(getString(R.string.alert_password_enter_old_length));
            oldPass.requestFocus();
            return false;
        }

        if (newPassword.length() == 0) {
            alert(getString(R.string.alert_password_enter_new));
            newPass.requestFocus();
            return false;
        } else if (newPassword.length() < MIN_LENGTH_PASSWORD)  {
            alert(getString(R.string.alert_password_enter_new_length));
            newPass.requestFocus();
            return false;
        }

        if (reEnterPassword.length() == 0) {
            alert(getString(R.string.alert_password_reenter));
            reEnterPass.requestFocus();
            return false;
        } else if (reEnterPassword.length() < MIN_LENGTH_PASSWORD)  {
            alert(getString(R.string.alert_password_reenter_length));
            reEnterPass.requestFocus();
            return false;
        }

        if (newPassword.equals(oldPassword)) {
            alert(getString(R.string.alert_password_cannot_sameold));
            newPass.requestFocus();
            return false;
        } else if (!newPassword.equals(reEnterPassword)) {
            alert(getString(R.string.alert_password_reenter_mustsame));
            newPass.requestFocus();
            return false;
        }

        return true;
    }


    private void requestChangePassword() {

        // The fields are read again right after validation passed; newPassword is captured by the
        // callback and passed to the host on success.
        String oldPassword = oldPass.getText().toString();
        String newPassword = newPass.getText().toString();


        LoginContext.LoginCallback changePasswordCallback = new LoginContext.LoginCallback() {
            @Override
            public void success() {
                // The response may arrive after the fragment has left its activity, in which case
                // nothing is touched.
                if (getActivity() == null) {
                    return;
                }

                // The state-loss variant avoids the exception plain dismiss throws after the
                // activity has saved its state.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.success(newPassword);
                }
            }

            @Override
            public void showError(String error) {
                if (getActivity() == null) {
                    return;
                }
                submitButton.setEnabled(true);
                alert(error);
            }
        };
        ForceChangePasswordRequest request = new ForceChangePasswordRequest();
        // The broker id goes into the request body and is also passed separately to the request
        // factory.
        request.setBrokerId(brokerId);
        request.setUsername(username);
        request.setOldPassword(oldPassword);
        request.setNewPassword(newPassword);
        WebRequest webRequest = StreamingRequestFactory.forceChangePasswordRequest(brokerId, request);
        // One callback object fills both callback positions of the LoginContext$2 handler.
        presenter.client.getSession().sendAsync(webRequest,
                new LoginContext$2(presenter, presenter.activity, "UN-%c000",
                        changePasswordCallback, changePasswordCallback));
    }
    /**
     * Both outcome paths null-check this field, so leaving it unset only drops the notifications.
     */
    public void setCallback(ForceChangePasswordCallback callback) {
        this.callback = callback;
    }

    private void alert(String message) {
        AlertHelper.showErrorAlert(getActivity(), message,null,true);
    }


    /**
     * success receives the new password as submitted; cancel comes only from the cancel button.
     */
    public interface ForceChangePasswordCallback {
        void success(String newPassword);

        void cancel();
    }
}
