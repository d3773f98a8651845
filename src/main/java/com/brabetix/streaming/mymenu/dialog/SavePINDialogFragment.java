/*
 * Asks the user for a PIN and a retention choice, checks the PIN with the server and, on success,
 * records the choice in the session's setting manager. newInstance passes an optional PIN, and a
 * non-blank one is shown read-only. Agree sends a CheckPin form request asynchronously behind a
 * progress dialog. Both callbacks move to the UI thread and dismiss the progress dialog. On
 * success they store savePin and savePinOption, show a success alert and call onPinSaved;
 * otherwise they re-enable the input and post an ErrorEvent. setListener must be called before
 * either button is pressed.
 */
package com.brabetix.streaming.mymenu.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.Strings;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.KeyboardUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class SavePINDialogFragment extends DialogFragment {

    /**
     * Tags of requests in flight; a tag is added before sending and removed in whichever callback
     * runs.
     */
    Set<String> pendingRequestIds = new HashSet<>();
    ClientApi requestSender = ApiClient.instance;
    PinSaveListener listener;
    @BindView(R.id.save_pin_duration)
    RadioGroup radioGroup;
    @BindView(R.id.five_minutes)
    RadioButton radioButton1;
    @BindView(R.id.until_logout)
    RadioButton radioButton2;
    @BindView(R.id.input_pin)
    EditText pinInput;
    @BindView(R.id.agree_button)
    Button agreeButton;
    @BindView(R.id.disagree_button)
    Button disagreeButton;

    private final String serviceName = "CheckPin";

    /**
     * Stores the PIN under the key PIN; a null or blank value leaves the input empty and editable.
     */
    public static SavePINDialogFragment newInstance(String pinCode){
        Bundle bundle = new Bundle();
        bundle.putString("PIN", pinCode);
        SavePINDialogFragment fragment = new SavePINDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_save_pin, null);
        ButterKnife.bind(this, view);
        builder.setView(view);

        final String pinCode = getArguments().getString("PIN", null);
        if(!Strings.isEmptyOrWhitespace(pinCode)) {
            pinInput.setText(pinCode);
            pinInput.setEnabled(false);
        }

        // Hides the soft keyboard on every focus change, whether focus is gained or lost.
        pinInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                KeyboardUtil.hideKeyboard(pinInput);
            }
        });

        // Unchecks every child except checkedId; every child of the group must be a RadioButton or
        // the cast throws.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i=0; i<group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                button.setChecked(button.getId() == checkedId);
            }
        });

        // Clicks go through selectRadio so that the group itself records the checked id.
        radioButton1.setOnClickListener(v -> selectRadio(v));
        radioButton2.setOnClickListener(v -> selectRadio(v));

        agreeButton.setOnClickListener(v -> {
            KeyboardUtil.hideKeyboard(pinInput);
            final String pin = pinInput.getText().toString();

            final WebRequest request = new ApiRequest();
            final UserSession userSession = UserSession.getInstance();

            // The URL joins the https prefix resource, the host resolved from the market selection
            // and the JSON path from the after-login message.
            request.url = getString(R.string.url_https) + userSession.marketSelection.resolveHost() + userSession.afterLoginMessage.getFvDataProviderJsonURL();

            AccountInfo info = userSession.getDefaultAccountKey();
            // Uses the default account's market, or the after-login system market when there is no
            // default account; a null market is sent as an empty string.
            String market = info != null ? info.market : userSession.afterLoginMessage.getFvSystemMarket();
            String mkt = market == null ? "" : market;

            request.formParams.put("service", serviceName);
            request.formParams.put("system", mkt);
            request.formParams.put("pin", pin);

            AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
            builder1.setTitle(getString(R.string.setting_save_pin_processing_title));
            builder1.setMessage(getString(R.string.processing));
            final AlertDialog dialog1 = builder1.show();
            // The message view is looked up only after show, because the dialog's views exist once
            // it is shown. Blocking outside touches keeps the dialog up until a callback dismisses
            // it.
            TextView messageText = (TextView)dialog1.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.show();

            pendingRequestIds.add(request.tag);
            requestSender.getSession().sendAsync(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Runs off the UI thread; if the fragment has been detached, getActivity
                    // returns null and the failure is dropped.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> {
                        pendingRequestIds.remove(request.tag);
                        dialog1.dismiss();
                        pinInput.setEnabled(true);
                        requestSender.getSession().post(new ErrorEvent("Request to validation PIN is fail.\n(Connection Lost)"));
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    String bodyText;
                    try {
                        // The body is read here, on the callback thread, rather than inside the
                        // UI-thread block because reading it is network IO. A non-success response
                        // or a read error leaves the body null.
                        bodyText = response.isSuccessful() ? response.body().string() : null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        bodyText = null;
                    }
                    final String respBody = bodyText;
                    activity.runOnUiThread(() -> {
                        pendingRequestIds.remove(request.tag);
                        dialog1.dismiss();
                        if(!response.isSuccessful()) {
                            pinInput.setEnabled(true);
                            requestSender.getSession().post(new ErrorEvent("Request to validation PIN is fail.\n(Connection Lost)"));
                            return;
                        }

                        try {
                            String resp = respBody;
                            JSONObject getJSON = new JSONObject(resp);
                            // Success needs "T" both in the top-level result and in data.result;
                            // otherwise the server's strMsg is posted. A non-JSON body or a
                            // missing key throws into the catch below, which posts the generic
                            // error instead.
                            if("T".equals((String) getJSON.get("result"))) {
                                if("T".equals(((JSONObject)getJSON.get("data")).get("result"))) {
                                    SettingManager settingManager = userSession.settingManager;
                                    settingManager.savePin = true;
                                    Endpoint endpoint = new Endpoint();
                                    // The five_minutes choice stores FIRST and the until_logout
                                    // choice stores SECOND, both with the PIN; if neither is
                                    // checked, DEFAULT is stored with an empty name.
                                    if(radioButton1.isChecked()) {
                                        endpoint.type = Endpoint.TypeCode.FIRST;
                                        endpoint.name = pin;
                                    }
                                    else if(radioButton2.isChecked()) {
                                        endpoint.type = Endpoint.TypeCode.SECOND;
                                        endpoint.name = pin;
                                    }
                                    else {
                                        endpoint.type = Endpoint.TypeCode.DEFAULT;
                                        endpoint.name = "";
                                    }
                                    settingManager.savePinOption = endpoint;
                                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                                    builder2.setTitle(getString(R.string.alert_successful));
                                    builder2.setMessage("Save PIN successful!");
                                    builder2.setPositiveButton("OK", null);
                                    final AlertDialog dialog2 = builder2.show();
                                    TextView messageText2 = (TextView)dialog2.findViewById(android.R.id.message);
                                    messageText2.setGravity(Gravity.CENTER);
                                    dialog2.show();
                                    // listener is used without a null check, so setListener must
                                    // have been called by now.
                                    listener.onPinSaved(pin);
                                    dismiss();
                                    return;
                                }
                                else {
                                    pinInput.setEnabled(true);
                                    String msg = (String) getJSON.get("strMsg");
                                    requestSender.getSession().post(new ErrorEvent(msg));
                                    return;
                                }
                            }
                            else {
                                pinInput.setEnabled(true);
                                String msg = (String) getJSON.get("strMsg");
                                requestSender.getSession().post(new ErrorEvent(msg));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog1.dismiss();
                            pinInput.setEnabled(true);
                            requestSender.getSession().post(new ErrorEvent("Request to validation PIN is fail.[2]\n(Connection Lost)"));
                        }
                    });
                }
            });
        });
        // The cancel path sends no request; it only reports onCancel and closes the dialog.
        disagreeButton.setOnClickListener(v -> {
            KeyboardUtil.hideKeyboard(pinInput);
            listener.onCancel();
            dismiss();
        });

        return builder.create();
    }

    /**
     * Throws ClassCastException when obj does not implement PinSaveListener.
     */
    public final void setListener(Object obj){
        this.listener =(PinSaveListener)obj;
    }

    /**
     * Host callbacks: onPinSaved runs after the server accepts the PIN, and onCancel after the
     * disagree button.
     */
    public interface PinSaveListener{
        void onPinSaved(final String pin);
        void onCancel();
    }

    /**
     * The parent of v must be a RadioGroup; check also fires the group's change listener, which
     * unchecks the other children.
     */
    public static void selectRadio(View v) {
        RadioGroup group = (RadioGroup) v.getParent();
        group.check(v.getId());
    }
}
