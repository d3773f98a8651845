/*
 * Shows a modal form that takes the current password and a new one typed twice, checks them
 * locally, then posts them as form fields to a password-change URL through the shared client
 * session. The submit click listener runs the whole flow: it disables the button, validates in a
 * fixed order, builds the request, shows a progress dialog and sends it asynchronously. The
 * callback splits a bar-separated reply and either shows a success alert and closes the form, or
 * reports the server's text and clears the fields. Validation errors and network failures are
 * reported by posting an ErrorEvent on the session, not shown in this dialog.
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

public class ChangePasswordDialogFragment extends DialogFragment {

    private static Logger logger = LoggerFactory.getLogger(ChangePasswordDialogFragment.class);

    @BindView(R.id.old_password)
    EditText oldPass;
    @BindView(R.id.new_password)
    EditText newPass;
    @BindView(R.id.re_enter_password)
    EditText reEnterPass;
    @BindView(R.id.submit_button)
    Button submitButton;
    @BindView(R.id.cancel_button)
    Button cancelButton;

    /**
     * Holds the tags of requests that have been sent but not answered. A tag is added just before
     * sending and removed in both callback paths.
     */
    Set<String> pendingRequestTags = new HashSet<>();


    public ChangePasswordListener listener;

    ClientApi apiClient = ApiClient.instance;

    private final int maxPasswordLength;
    private final int minPasswordLength;
    private final String successMessage;

    /**
     * The limits and message are fixed here. The submit handler checks only the minimum of 6, so a
     * 5-character entry in any field stops submission with that field's length message.
     */
    public ChangePasswordDialogFragment() {
        maxPasswordLength = 10;
        minPasswordLength = 6;
        successMessage = "Successful !";
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_change_password, null);
        // Binding must run before the listeners below are attached, because it fills the button
        // and text fields that they use.
        ButterKnife.bind(this, dialogView);
        builder.setView(dialogView);

        // The button is disabled at once so repeated taps cannot send a second request. Each early
        // return below enables it again so the user can correct the input.
        submitButton.setOnClickListener(v -> {
            submitButton.setEnabled(false);

            String oldPassStr = oldPass.getText().toString();
            String newPassStr = newPass.getText().toString();
            String reEnterPassStr = reEnterPass.getText().toString();
            // Checks stop at the first failure. Each field is tested for empty and then for fewer
            // than minPasswordLength characters. After that, new must differ from old and must
            // match the re-entry. For example, old "abcdef" and new "abcdef" pass every length
            // check but fail the same-as-old check, and focus moves to the new field.
            if (oldPassStr.length() == 0) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_enter_old)));
                oldPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            } else if (oldPassStr.length() < minPasswordLength) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_enter_old_length)));
                oldPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            } else if (newPassStr.length() == 0) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_enter_new)));
                newPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            } else if (newPassStr.length() < minPasswordLength) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_enter_new_length)));
                newPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            } else if (reEnterPassStr.length() == 0) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_reenter)));
                reEnterPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            } else if (reEnterPassStr.length() < minPasswordLength) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_reenter_length)));
                reEnterPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            } else if (newPassStr.equals(oldPassStr)) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_cannot_sameold)));
                newPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            } else if (!newPassStr.equals(reEnterPassStr)) {
                apiClient.getSession().post(new ErrorEvent(getString(R.string.alert_password_reenter_mustsame)));
                newPass.requestFocus();
                submitButton.setEnabled(true);
                return;
            }
            // Once input is accepted, the keyboard is hidden and focus is cleared on all three
            // fields before the progress dialog appears.
            KeyboardUtil.hideKeyboard(oldPass);
            KeyboardUtil.hideKeyboard(newPass);
            KeyboardUtil.hideKeyboard(reEnterPass);
            oldPass.clearFocus();
            newPass.clearFocus();
            reEnterPass.clearFocus();
            UserSession userSession = UserSession.getInstance();

            final WebRequest request = new ApiRequest();
            // The middle part of the URL is the user id when the default account's market is "D",
            // and the selected server name otherwise. Both are placed between the same two string
            // resources.
            if ("D".equals(userSession.getDefaultAccountKey().market)) {
                request.url = getString(R.string.url_https) + userSession.marketSelection.userId + getString(R.string.url_change_password);
            } else {
                request.url = getString(R.string.url_https) + userSession.marketSelection.serverName + getString(R.string.url_change_password);
            }
            // Only the old and new values are sent; the re-entry has already been checked against
            // the new one.
            request.formParams.put(getString(R.string.change_password_old_param), oldPass.getText().toString());
            request.formParams.put(getString(R.string.change_password_new_param), newPass.getText().toString());

            // Create alert dialog
            AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
            builder2.setTitle("Change Password");
            builder2.setMessage(getString(R.string.processing));
            final AlertDialog progressDialog = builder2.show();

            // The message view is looked up after show() because the dialog's views exist only
            // once it is displayed. Outside taps are then turned off so the progress dialog stays
            // up while waiting.
            TextView messageText = progressDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            pendingRequestTags.add(request.tag);

            apiClient.getSession().sendAsync(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The re-enable is posted to the main looper so the view change runs on the UI
                    // thread.
                    new Handler(Looper.getMainLooper()).post(() -> submitButton.setEnabled(true));
                    pendingRequestTags.remove(request.tag);
                    progressDialog.dismiss();
                    apiClient.getSession().post(new ErrorEvent("Unable to connect to server.\nPlease try again later. (Change Password)"));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any non-2xx status is handled like a connection failure: the button is
                    // enabled again, a generic error is posted and the body is not read.
                    pendingRequestTags.remove(request.tag);
                    progressDialog.dismiss();
                    if (!response.isSuccessful()) {
                        new Handler(Looper.getMainLooper()).post(() -> submitButton.setEnabled(true));
                        apiClient.getSession().post(new ErrorEvent("Unable to connect to server.\nPlease try again later. (Change Password)"));
                        return;
                    }
                    try {
                        String body = response.body().string();
                        // split takes a regular expression, so the bar is quoted to split on the
                        // literal character; an unquoted "|" would split between every character.
                        // For example, "T|Password changed" gives ["T", "Password changed"], so
                        // success is true and the second part becomes the message. An empty body
                        // gives [""] and takes the failure branch with an empty message.
                        String[] bodySplit = body.split(Pattern.quote("|"));
                        boolean success = "T".equals(bodySplit[0]);
                        if (success) {
                            final String message = (bodySplit.length > 1) ? bodySplit[1] : "";

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setTitle(getString(R.string.alert_successful));
                                    builder.setMessage(message);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    AlertDialog alertDialog = builder.show();
                                    TextView messageText = alertDialog.findViewById(android.R.id.message);
                                    messageText.setGravity(Gravity.CENTER);
                                    alertDialog.show();

                                }
                            });
                            // The form closes as soon as the success alert is queued, without
                            // waiting for the user to press OK.
                            ChangePasswordDialogFragment.this.dismiss();

                            String oldPassword = oldPass.getText().toString();
                            String newPassword = newPass.getText().toString();

                            return;
                        } else {
                            // When the first field is not "T", the server's text is posted as an
                            // error straight away. All three fields are then cleared on the UI
                            // thread, so the user types them again.
                            final String message = (bodySplit.length > 1) ? bodySplit[1] : "";
                            Handler handler = new Handler(Looper.getMainLooper());
                            apiClient.getSession().post(new ErrorEvent(message));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    newPass.setText("");
                                    oldPass.setText("");
                                    reEnterPass.setText("");
                                    submitButton.setEnabled(true);
                                }
                            });
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        apiClient.getSession().post(new ErrorEvent("Unable to connect to server.\nPlease try again later.[3] (Change Password)"));
                        return;
                    }
                }
            });


        });

        // Cancel only closes the dialog; nothing is sent.
        cancelButton.setOnClickListener(v -> {
            ChangePasswordDialogFragment.this.dismiss();
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    public interface ChangePasswordListener {
    }

}
