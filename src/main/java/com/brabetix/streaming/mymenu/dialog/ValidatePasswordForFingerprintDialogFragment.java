/*
 * Asks the user to re-enter their password before fingerprint login is set up. The agree handler
 * checks the length locally, then posts a CheckPassword form to the data-provider URL while a
 * processing dialog is shown. When both the top-level result and data.result are "T", the password
 * is encrypted with a keystore cipher, stored together with its IV as a pending saved login, and
 * listener.onSuccess is posted to the main thread. Every failure is reported as an ErrorEvent
 * through the client session, and pendingRequestIds holds the tags of requests still in flight.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.KeyStoreHelper;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;

import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.json.JSONObject;

public class ValidatePasswordForFingerprintDialogFragment extends DialogFragment {
    static Logger logger = LoggerFactory.getLogger(ValidatePasswordForFingerprintDialogFragment.class);
    @BindView(R.id.root_content)
    View rootContent;
    @BindView(R.id.user_detail)
    TextView userDetail;
    @BindView(R.id.input_password)
    EditText passwordInput;
    @BindView(R.id.agree_button)
    Button agreeButton;
    @BindView(R.id.disagree_button)
    Button disagreeButton;

    /**
     * Callers must assign this before either button is tapped, because both click paths call it.
     */
    public PasswordValidationListener listener;

    /**
     * Tapping the background or the disclaimer text hides the soft keyboard. The click wiring for
     * these lives in the binding class.
     */
    @OnClick(R.id.root_content)
    public void clickRootContent(){
        hideKeyboard(passwordInput);
    }

    @OnClick(R.id.dischaimer_detail)
    public void clickDischaimerDetail(){
        hideKeyboard(passwordInput);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final UserSession userSession = UserSession.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_validate_password_for_fingerprint, null);
        ButterKnife.bind(this, view);
        builder.setView(view);

        // The format string takes the username and then the broker name, so marketIndex must
        // already be set in the session when the dialog is created.
        userDetail.setText(String.format(getString(R.string.setting_validate_password_user_info),
                userSession.marketIndex.username,
                userSession.marketIndex.brokerName));

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String password = passwordInput.getText().toString();
                hideKeyboard(passwordInput);

                // Empty input posts the please-enter error and sends nothing.
                if(password==null || password.length()<=0){
                    requestExecutor.getSession().post(new ErrorEvent(getResources().getString(R.string.validate_password_error_please_enter)));
                    return;
                }

                // The length must be between 6 and 10 inclusive: 5 or 11 characters post the 6–10
                // error, while 6 or 10 go on to the request.
                if(password.length() > 10 || password.length() < 6){
                    requestExecutor.getSession().post(new ErrorEvent(getResources().getString(R.string.validate_password_error_6_10)));
                    return;
                }

                // The message is resolved now, while the fragment is attached, because the
                // callbacks may run after it has left its activity and getString would then throw.
                final String requestFailMessage = getString(R.string.validate_password_error_request_fail);
                final WebRequest webRequest = new ApiRequest();
                final UserSession session = UserSession.getInstance();
                // The URL is the https prefix, followed by the host resolved from the market
                // selection, followed by the JSON path taken from the post-login message.
                webRequest.url = getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() + session.afterLoginMessage.getFvDataProviderJsonURL();
                webRequest.formParams.put("service", "CheckPassword");
                webRequest.formParams.put("username", session.marketIndex.username);
                webRequest.formParams.put("password", password);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.setting_validate_password_processing_title));
                builder.setMessage(getString(R.string.processing));
                final android.app.AlertDialog dialog = builder.show();
                ((TextView)dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
                // Touches outside do not close the processing dialog while the request is running.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // The tag is added before sending and removed first thing in both callbacks, so
                // the set holds only requests that have not yet answered.
                pendingRequestIds.add(webRequest.tag);
                requestExecutor.getSession()
                        .sendAsync(webRequest, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                pendingRequestIds.remove(webRequest.tag);
                                dialog.dismiss();
                                requestExecutor.getSession().post(new ErrorEvent(requestFailMessage));
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                pendingRequestIds.remove(webRequest.tag);
                                dialog.dismiss();
                                // A reply that arrives after the dialog was cancelled is dropped.
                                if (getActivity() == null) {
                                    return;
                                }

                                if (!response.isSuccessful()) {
                                    requestExecutor.getSession().post(new ErrorEvent(requestFailMessage));
                                    return;
                                }

                                try {
                                    // string() reads and consumes the body, so it can be read only
                                    // once.
                                    String result = response.body().string();
                                    JSONObject json = new JSONObject(result);

                                    // Both result flags must equal "T". A missing key makes get
                                    // throw JSONException, which the outer catch reports as a
                                    // request failure, not as a wrong password.
                                    if("T".equals((String) json.get("result"))){
                                        JSONObject data = (JSONObject) json.get("data");
                                        if("T".equals(data.get("result"))){

                                            // Encrypt the password with a keystore cipher and store it for fingerprint login
                                            try {
                                                UserSession currentSession = UserSession.getInstance();
                                                // The key is built from the username, the broker id
                                                // and the current time in milliseconds.
                                                SubscriptionKey key = new SubscriptionKey(currentSession.marketIndex.username, currentSession.marketIndex.brokerId, new Date().getTime());
                                                cipher = KeyStoreHelper.getEncryptCipher(getActivity(), key.getKey());
                                                // getBytes uses the platform's default charset, so
                                                // decryption has to turn the bytes back into a
                                                // string the same way.
                                                byte[] encryptedData = cipher.doFinal(password.getBytes());
                                                // The cipher chooses the IV when it is initialised
                                                // for encryption, and decryption later needs it, so
                                                // it is stored beside the ciphertext.
                                                byte[] iv = cipher.getIV();

                                                // Base64.DEFAULT inserts line breaks into long
                                                // output, so readers must decode with a flag that
                                                // accepts them.
                                                key.pendingName = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                                                key.pendingGroup = Base64.encodeToString(iv, Base64.DEFAULT);
                                                key.pending = true;
                                                AppStorage.saveLastLoginInput(getActivity(), key.buildKey());
                                                AppStorage.saveSavedLogin(getActivity(), key, true);
                                            } catch (BadPaddingException | IllegalBlockSizeException e) {
                                                logger.error("Failed to encrypt the data with the generated key." + e.getMessage());
                                            }

                                            // onSuccess is posted to the main looper, so the
                                            // host's callback runs on the UI thread whichever
                                            // thread delivers the response.
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onSuccess();
                                                }
                                            });

                                            dismiss();
                                        } else {
                                            requestExecutor.getSession().post(new ErrorEvent(getResources().getString(R.string.validate_password_error_wrong_password)));
                                        }
                                    } else {
                                        requestExecutor.getSession().post(new ErrorEvent(getResources().getString(R.string.validate_password_error_wrong_password)));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dialog.dismiss();
                                    requestExecutor.getSession().post(new ErrorEvent(requestFailMessage));
                                }

                            }
                        });
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling tells the listener before the dialog closes.
                listener.onCancelled();
                dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Hides the keyboard using the field's window token, then clears focus so the field no longer
     * holds the cursor.
     */
    final void hideKeyboard(EditText getEditText){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getEditText.getWindowToken(), 0);
        }
        getEditText.clearFocus();
    }

    private final String serviceName = "CheckPassword";
    /**
     * The tags of sent CheckPassword requests, added in the agree handler and removed in either
     * callback.
     */
    Set<String> pendingRequestIds = new HashSet<>();
    ClientApi requestExecutor = ApiClient.instance;
    /**
     * Holds the last encrypt cipher, which the response handler assigns on a successful check.
     */
    Cipher cipher = null;

    /**
     * onSuccess follows a confirmed password and the attempt to store it, and onCancelled follows
     * the cancel button.
     */
    public interface PasswordValidationListener {
        void onSuccess();

        void onCancelled();
    }

}
