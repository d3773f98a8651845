/*
 * Shows a modal dialog in which the user replaces a six-character PIN, with the old PIN prefilled
 * and locked. newInstance stores the broker id and old PIN as arguments, and onCreateDialog reads
 * them back, binds the layout and builds the LoginContext used for sending. A submit tap disables
 * the button and runs validateForm. If every check passes, it hides the keyboard and sends the
 * change-PIN request asynchronously. On success the dialog dismisses itself and hands the new PIN
 * to the ForceChangePinCallback; on error it re-enables the button and shows the message.
 */
package com.brabetix.streaming.prelogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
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
import com.brabetix.streaming.login.flow.LoginContext$1;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.model.ChangePinRequest;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

/**
 * Dialog that forces the user to change the PIN.
 */
public class NewChangePINDialogFragment extends DialogFragment {

    /**
     * newInstance writes these argument keys and onCreateDialog reads them, so both must use the
     * same constants or the values read back as null.
     */
    private static final String BUNDLE_BROKER_ID = "BROKER_ID";
    private static final String BUNDLE_OLD_PIN = "OLD_PIN";
    @BindView(R.id.detailText)
    TextView titleDialog;
    @BindView(R.id.old_pin)
    EditText editOldPin;
    @BindView(R.id.new_pin)
    EditText editNewPin;
    @BindView(R.id.re_enter_pin)
    EditText editReEnterPin;
    @BindView(R.id.submit_button)
    Button submitButton;

    private LoginContext presenter;

    private String brokerId;
    private String oldPin;
    /**
     * The maximum equals the minimum, so each PIN field passes only at exactly six characters:
     * "12345" fails the minimum check and "1234567" fails the maximum check.
     */
    private final int MAX_LENGTH_PIN = 6;
    private final int MIN_LENGTH_PIN = 6;


    /**
     * The inputs go into the arguments Bundle instead of a constructor, so the framework can
     * rebuild the fragment with the same values after recreation.
     */
    public static NewChangePINDialogFragment newInstance(String brokerId, String oldPin) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_BROKER_ID, brokerId);
        bundle.putString(BUNDLE_OLD_PIN, oldPin);
        NewChangePINDialogFragment fragment = new NewChangePINDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was built through newInstance; a
        // fragment created directly would throw here.
        brokerId = getArguments().getString(BUNDLE_BROKER_ID);
        oldPin = getArguments().getString(BUNDLE_OLD_PIN);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_change_pin, null);
        // Every BindView field stays null until this call, so it has to come before titleDialog
        // and the edit fields are used below.
        ButterKnife.bind(this, view);

        String title = getString(R.string.force_change_pin);
        titleDialog.setText(title);
        editOldPin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);


        // The old PIN is shown as dots but cannot be edited: it takes no focus and has no key
        // listener, so input starts in the new PIN field.
        editOldPin.setFocusable(false);
        editOldPin.setKeyListener(null);
        editOldPin.setText(oldPin);
        editNewPin.requestFocus();

        builder.setView(view);

        ApiClient apiClient = ApiClient.instance;

        // The presenter exists only once the dialog has been created; requestChangePin reads its
        // client and activity fields when sending.
        presenter = new LoginContext(getActivity(), apiClient, new PlaceholderUtil());

        Dialog forceChangePinDialog = builder.create();
        forceChangePinDialog.setCanceledOnTouchOutside(false);
        return forceChangePinDialog;
    }

    @OnClick(R.id.submit_button)
    public void clickSubmit() {
        // The button is disabled first so extra taps cannot start a second request. It is enabled
        // again when validation fails here or when showError reports a server error.
        submitButton.setEnabled(false);
        if (validateForm()) {
            hideAllKeyboard();
            requestChangePin();
        } else {
            submitButton.setEnabled(true);
        }
    }

    @OnClick(R.id.cancel_button)
    public void clickCancel() {
        // The callback is optional and is skipped when setCallback was never called.
        dismiss();
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Clearing focus from every field after hiding the keyboard keeps no field focused while the
     * request runs.
     */
    private void hideAllKeyboard() {
        KeyboardUtil.hideKeyboard(editOldPin);
        KeyboardUtil.hideKeyboard(editNewPin);
        KeyboardUtil.hideKeyboard(editReEnterPin);
        editOldPin.clearFocus();
        editNewPin.clearFocus();
        editReEnterPin.clearFocus();
    }

    /**
     * The checks stop at the first failure, which shows an alert and focuses the field at fault.
     * They go in this order: empty, then too short, then too long, for the old, new and re-entered
     * PINs in turn; then the new PIN must differ from the old one and match the re-entry. New
     * "123456" with old "123456" fails the sameness check. New "654321" with re-entry "654320"
     * fails the last check, and focus goes to the new PIN field, not the re-entry.
     */
    private boolean validateForm() {
        String oldPin = editOldPin.getText().toString();
        String newPin = editNewPin.getText().toString();
        String reEnterPin = editReEnterPin.getText().toString();

        if (oldPin.length() == 0) {
            alert("Please enter your old PIN.");
            editOldPin.requestFocus();
            return false;
        } else if (oldPin.length() < MIN_LENGTH_PIN) {
            alert("The old PIN's length must be at least " + MIN_LENGTH_PIN + " characters.");
            editOldPin.requestFocus();
            return false;
        } else if (oldPin.length() > MAX_LENGTH_PIN) {
            alert("The old PIN's length must be at most " + MAX_LENGTH_PIN + " characters.");
            editOldPin.requestFocus();
            return false;
        }


        if (newPin.length() == 0) {
            alert("Please enter your new PIN.");
            editNewPin.requestFocus();
            return false;
        } else if (newPin.length() < MIN_LENGTH_PIN) {
            alert("The new PIN's length must be at least " + MIN_LENGTH_PIN + " characters.");
            editNewPin.requestFocus();
            return false;
        } else if (newPin.length() > MAX_LENGTH_PIN) {
            alert("The new PIN's length must be at most " + MAX_LENGTH_PIN + " characters.");
            editNewPin.requestFocus();
            return false;
        }


        if (reEnterPin.length() == 0) {
            alert("Please enter your re-enter new PIN.");
            editReEnterPin.requestFocus();
            return false;
        } else if (reEnterPin.length() < MIN_LENGTH_PIN) {
            alert("The re-enter new PIN's length must be at least " + MIN_LENGTH_PIN + " characters.");
            editReEnterPin.requestFocus();
            return false;
        } else if (reEnterPin.length() > MAX_LENGTH_PIN) {
            alert("The re-enter new PIN's length must be at most " + MAX_LENGTH_PIN + " characters.");
            editReEnterPin.requestFocus();
            return false;
        }


        if (newPin.equals(oldPin)) {
            alert("The new PIN is cannot be the same as the old one.");
            editNewPin.requestFocus();
            return false;
        } else if (!newPin.equals(reEnterPin)) {
            alert("The values in new PIN and re-enter new PIN must be the same.");
            editNewPin.requestFocus();
            return false;
        }

        return true;
    }

    private void requestChangePin() {

        // The fields are read again here; clickSubmit calls this right after validateForm, so the
        // values are the ones just validated. newPinText is captured by the callback and handed to
        // the host on success.
        String oldPinText = editOldPin.getText().toString();
        String newPinText = editNewPin.getText().toString();


        LoginContext.SuccessCallback changePinCallback = new LoginContext.SuccessCallback() {
            @Override
            public void success() {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids touching views or alerts without one.
                if (getActivity() == null) {
                    return;
                }

                // The state-loss variant is used because the response may come after the activity
                // saved its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
                if (callback != null) {
                    callback.success(newPinText);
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
        ChangePinRequest request = new ChangePinRequest();
        request.setOldPIN(oldPinText);
        request.setNewPIN(newPinText);
        // The same callback object is passed in both callback positions of the LoginContext$1
        // handler.
        WebRequest webRequest = StreamingRequestFactory.changePinRequest(brokerId, request);
        presenter.client.getSession().sendAsync(webRequest,
                new LoginContext$1(presenter, presenter.activity, "UN-%c000", changePinCallback, changePinCallback));
    }

    /**
     * The host calls this after newInstance; both the success and cancel paths null-check the
     * field, so leaving it unset only drops the notifications.
     */
    public void setCallback(ForceChangePinCallback callback) {
        this.callback = callback;
    }

    private ForceChangePinCallback callback;

    /**
     * Validation messages and server errors both go through this one error alert on the hosting
     * activity.
     */
    private void alert(String message) {
        AlertHelper.showErrorAlert(getActivity(), message, null, true);
    }


    /**
     * success receives the new PIN as it was submitted; cancel is called only from the cancel
     * button.
     */
    public interface ForceChangePinCallback {
        void success(String newPin);

        void cancel();
    }
}
