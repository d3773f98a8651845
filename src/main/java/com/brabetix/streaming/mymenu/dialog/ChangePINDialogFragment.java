/*
 * Shows a dialog for changing a six-character PIN. The user types the old PIN, a new one and the
 * new one again; Submit validates them locally, then posts the old and new PINs as form fields to
 * a market-specific URL. The reply is read as pipe-separated text, and a first field of "T" means
 * success. On success the stored PIN is reset, a confirmation is shown, the listener is called and
 * the dialog is dismissed. Any other answer posts an ErrorEvent and clears the fields. The submit
 * button stays disabled from the tap until a failure path turns it back on.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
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
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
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

public class ChangePINDialogFragment extends DialogFragment {

    private static Logger logger = LoggerFactory.getLogger(ChangePasswordDialogFragment.class);

    public interface PinChangeListener {
        void onPinChanged();
    }
    /**
     * Called from the main-thread runnable after a successful change. It must be set before then,
     * because the call has no null check.
     */
    public PinChangeListener listener;

    @BindView(R.id.old_pin)
    EditText oldPass;

    @BindView(R.id.new_pin)
    EditText newPass;

    @BindView(R.id.re_enter_pin)
    EditText reEnterPass;

    @BindView(R.id.submit_button)
    Button submitButton;

    @BindView(R.id.cancel_button)
    Button cancelButton;

    ClientApi serviceHub = ApiClient.instance;
    /**
     * Tags of requests in flight. A tag is added before sending and removed in both callbacks.
     */
    Set<String> pendingTags = new HashSet<>();

    /**
     * Both lengths are exact: validateInputs rejects shorter and longer entries alike.
     */
    private final int oldPinLength = 6;
    private final int newPinLength = 6;

    private final int retryLimit = 4;
    private final String successMessage = "Successful !";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_pin, null);
        ButterKnife.bind(this, view);
        builder.setView(view);

        submitButton.setOnClickListener(v -> {
            // Disabled first so a second tap cannot send a second request. Every non-success path
            // below turns it back on.
            submitButton.setEnabled(false);
            if (validateInputs(this)) {
                KeyboardUtil.hideKeyboard(oldPass);
                KeyboardUtil.hideKeyboard(newPass);
                KeyboardUtil.hideKeyboard(reEnterPass);
                this.oldPass.clearFocus();
                this.newPass.clearFocus();
                this.reEnterPass.clearFocus();

                UserSession userSession = UserSession.getInstance();
                WebRequest apiRequest = new ApiRequest();

                // The host part of the URL comes from userId when systemMarket is 'D' and from
                // serverName otherwise, placed between the two string resources.
                if(userSession.systemMarket == 'D'){

                    apiRequest.url = getString(R.string.url_https) + userSession.marketSelection.userId + getString(R.string.url_change_pin);
                }
                else {

                    apiRequest.url = getString(R.string.url_https) + userSession.marketSelection.serverName + getString(R.string.url_change_pin);
                }

                apiRequest.formParams.put(getString(R.string.change_pin_old_param), oldPass.getText().toString());
                apiRequest.formParams.put(getString(R.string.change_pin_new_param), newPass.getText().toString());

                AlertDialog.Builder popupBuilder = new AlertDialog.Builder(getActivity());
                popupBuilder.setTitle("Change PIN");
                popupBuilder.setMessage(getString(R.string.processing));

                // The processing popup cannot be closed by touching outside it. It is dismissed in
                // whichever callback fires.
                AlertDialog popupDialog =  popupBuilder.show();
                TextView messageText = popupDialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                popupDialog.setCanceledOnTouchOutside(false);
                popupDialog.show();

                pendingTags.add(apiRequest.tag);
                serviceHub.getSession().sendAsync(apiRequest, new Callback() {
                    @Override
                    public void onFailure (Call call, IOException e){
                        // UI changes in these callbacks are posted to the main looper rather than
                        // made directly inside the callback.
                        new Handler(Looper.getMainLooper()).post(() -> submitButton.setEnabled(true));
                        pendingTags.remove(apiRequest.tag);

                        popupDialog.dismiss();
                        serviceHub.getSession().post(new ErrorEvent("Unable to connect to server.\nPlease try again later. (Change PIN)"));
                    }

                    @Override
                    public void onResponse (Call call, Response response) throws IOException {
                        pendingTags.remove(apiRequest.tag);

                        popupDialog.dismiss();
                        // Any status outside 200–299 is treated like a connection failure: the
                        // button is re-enabled and the generic message is posted.
                        if (!response.isSuccessful()) {
                            new Handler(Looper.getMainLooper()).post(() -> submitButton.setEnabled(true));
                            serviceHub.getSession().post(new ErrorEvent("Unable to connect to server.\nPlease try again later. (Change PIN)"));
                            return;
                        }

                        try {
                            String out = response.body().string();
                            // split takes a regex, so the bar is quoted to split on the literal
                            // character. "T|Done" gives ["T","Done"]; a bare "T" gives one
                            // element.
                            String[] ar = out.split(Pattern.quote("|"));
                            // Any first field other than exactly "T", including an empty body,
                            // follows the failure branch.
                            boolean isComplete = "T".equals(ar[0]);
                            if (isComplete) {
                                String newAdviceCash = "";
                                if(ar.length > 1){
                                    newAdviceCash = ar[1];
                                }

                                // An effectively final copy, so the anonymous runnable can capture
                                // it.
                                final String newAdviceCashCopy = newAdviceCash;

                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                // The builder is created here, before dismiss() below, and is
                                // shown later from the main-thread runnable.
                                AlertDialog.Builder builderSaveSecret = new AlertDialog.Builder(getActivity());
                                final Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        String newAdviceCash = newAdviceCashCopy;

                                        UserSession userSession = UserSession.getInstance();
                                        userSession.settingManager.resetPin();

                                        // The resource text is appended to the server's second
                                        // field. With no second field, the popup shows only that
                                        // text.
                                        newAdviceCash += getString(R.string.native_save_pin_clear_popup_dialog_add_msg);

                                        builderSaveSecret.setTitle(successMessage);
                                        builderSaveSecret.setMessage(newAdviceCash);
                                        builderSaveSecret.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                        final AlertDialog InternaldClearSecretdlg = builderSaveSecret.show();

                                        TextView messageText = (TextView)InternaldClearSecretdlg.findViewById(android.R.id.message);
                                        messageText.setGravity(Gravity.CENTER);
                                        InternaldClearSecretdlg.show();

                                        // Runs after the confirmation popup is shown, on the main
                                        // thread.
                                        listener.onPinChanged();

                                        String oldAdvice = ChangePINDialogFragment.this.oldPass.getText().toString();
                                        String newAdvice = ChangePINDialogFragment.this.newPass.getText().toString();

                                    }
                                };
                                mainHandler.post(myRunnable);

                                // Dismissal does not wait for the posted runnable to run.
                                dismiss();
                            } else {
                                // "F|Wrong PIN" posts "Wrong PIN". Without a second field, the
                                // ErrorEvent carries an empty string.
                                final String errorMessage = (ar.length > 1) ? ar[1] : "";

                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                final Runnable myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        serviceHub.getSession().post(new ErrorEvent(errorMessage));
                                        // All three fields are cleared so the next attempt starts
                                        // empty, and only then is the button re-enabled.
                                        newPass.setText("");
                                        oldPass.setText("");
                                        reEnterPass.setText("");

                                        submitButton.setEnabled(true);
                                    }
                                };
                                mainHandler.post(myRunnable);
                            }
                        } catch (Exception e) {
                            // Any exception while reading or handling the body re-enables the
                            // button. It also posts a generic message, which differs from the
                            // other two by its bracketed tag.
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper()).post(() -> submitButton.setEnabled(true));
                            serviceHub.getSession().post(new ErrorEvent("Unable to connect to server.\nPlease try again later.[3] (Change PIN)"));
                        }
                    }
                });
            } else {
                // Validation failed; validateInputs has already posted the reason and focused the
                // field.
                submitButton.setEnabled(true);
            }

        });

        cancelButton.setOnClickListener(v -> {
            // Cancel only dismisses the dialog; a request already sent keeps running and its
            // callbacks still fire.
            dismiss();
        });

        AlertDialog dialog = builder.create();

        return dialog;
    }

    /**
     * Checks the old PIN, then the new PIN, then the re-entry, each for empty, too short and too
     * long. It stops at the first failure: it posts one ErrorEvent, focuses the offending field
     * and returns false. Example: old "123456" and new "123456" pass the length checks but fail
     * the sameness check, which focuses the new PIN field. It returns true only when all checks
     * pass and the new PIN equals the re-entry.
     */
    private static boolean validateInputs(ChangePINDialogFragment self) {
        String oldAdvice = self.oldPass.getText().toString();
        String newAdvice = self.newPass.getText().toString();
        String rePassword = self.reEnterPass.getText().toString();

        //Old pin
        if (oldAdvice.length() == 0) {
            // Empty is reported separately from short, so "" gets this message rather than the
            // length one.
            self.serviceHub.getSession().post(new ErrorEvent("Please enter your old PIN."));
            self.oldPass.requestFocus();
            return false;
        } else if (oldAdvice.length() < self.oldPinLength) {
            // With the length fixed at 6, "12345" yields "at least 6 characters".
            self.serviceHub.getSession().post(new ErrorEvent("The old PIN's length must be at least "+self.oldPinLength+" characters."));
            self.oldPass.requestFocus();
            return false;
        } else if (oldAdvice.length() > self.oldPinLength) {
            self.serviceHub.getSession().post(new ErrorEvent("The old PIN's length must be at most "+self.oldPinLength+" characters."));
            self.oldPass.requestFocus();
            return false;
        }

        //New pin
        if (newAdvice.length() == 0) {
            self.serviceHub.getSession().post(new ErrorEvent("Please enter your new PIN."));
            self.newPass.requestFocus();
            return false;
        } else if (newAdvice.length() < self.newPinLength) {
            self.serviceHub.getSession().post(new ErrorEvent("The new PIN's length must be at least "+self.newPinLength+" characters."));
            self.newPass.requestFocus();
            return false;
        } else if (newAdvice.length() > self.newPinLength) {
            self.serviceHub.getSession().post(new ErrorEvent("The new PIN's length must be at most "+self.newPinLength+" characters."));
            self.newPass.requestFocus();
            return false;
        }

        //Re-Enter pin
        if (rePassword.length() == 0) {
            self.serviceHub.getSession().post(new ErrorEvent("Please enter your re-enter new PIN."));
            self.reEnterPass.requestFocus();
            return false;
        } else if (rePassword.length() < self.newPinLength) {
            self.serviceHub.getSession().post(new ErrorEvent("The re-enter new PIN's length must be at least "+self.newPinLength+" characters."));
            self.reEnterPass.requestFocus();
            return false;
        } else if (rePassword.length() > self.newPinLength) {
            self.serviceHub.getSession().post(new ErrorEvent("The re-enter new PIN's length must be at most "+self.newPinLength+" characters."));
            self.reEnterPass.requestFocus();
            return false;
        }

        // Sameness is checked before the match with the re-entry. Equal old and new PINs therefore
        // report this message even if the re-entry differs.
        if (newAdvice.equals(oldAdvice)) {
            self.serviceHub.getSession().post(new ErrorEvent("The new PIN is cannot be the same as the old one."));
            self.newPass.requestFocus();
            return false;
        }
        else if (!newAdvice.equals(rePassword)) {
            self.serviceHub.getSession().post(new ErrorEvent("The values in new PIN and re-enter new password must be the same."));
            // A mismatch focuses the new PIN field, not the re-entry field.
            self.newPass.requestFocus();
            return false;
        }
        return true;
    }

}
