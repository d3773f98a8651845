/*
 * Screen that suggests turning on biometric sign-in. It records that the suggestion was shown for
 * the user and broker passed in the intent. "Later" tracks the choice and closes the screen.
 * "Enable" runs a simple biometric check and, on success, opens a password validation dialog whose
 * outcome comes back to onSuccess or onCancelled here. Each choice is tracked as a sense event,
 * and every exit through these paths sets the same result code. While resumed, the activity
 * observes the shared session client, and error events appear as alerts.
 */
package com.brabetix.streaming.fingerprint;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.fingerprint.impl.AuthCallback;
import com.brabetix.streaming.mymenu.dialog.ValidatePasswordForFingerprintDialogFragment;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.PrefKey;
import com.brabetix.streaming.tns.R;

import java.util.HashMap;
import java.util.Map;

public class FingerprintRecommendActivity extends Activity implements Observer,
        ValidatePasswordForFingerprintDialogFragment.PasswordValidationListener {
    /**
     * The observer is added in onResume and removed in onPause, so the shared client never holds
     * this activity while it is paused.
     */
    private ClientApi sessionTracker = ApiClient.instance;

    private SenseTracker sense;
    private SenseEventTracker userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fingerprint_recommend);
        ButterKnife.bind(this);

        sense = SenseTracker.getInstance();
        userProfile = SenseTracker.getInstance().apiFactory;

        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String brokerId = intent.getStringExtra("brokerId");

        // The suggestion is marked shown on creation, before any button is pressed. The intent
        // extras read above are null when absent.
        AppStorage.markFingerprintRecommendShown(this, new PrefKey(username, brokerId));
    }

    @OnClick(R.id.bt_later) public void onClickLaterButton(View view) {
        // Each event map carries a single entry, either "action" for the buttons or "result" for
        // the validation outcome.
        Map<String, String> sensedata = new HashMap<>();
        sensedata.put("action", "later");
        reportEvent(sensedata);

        finishWithResult();
    }

    @OnClick(R.id.bt_enable) public void onClickEnableButton(View view) {
        Map<String, String> sensedata = new HashMap<>();
        sensedata.put("action", "now");
        reportEvent(sensedata);

        // Null here means the device has neither the feature nor the hardware, so the user sees
        // the unavailable dialog instead.
        FingerprintProvider provider = FingerprintProviderFactory.create(this);
        if (provider != null) {
            getFragmentManager();
            provider.authenticateSimple(this, new AuthCallback() {
                // The token is not used. Success only opens the password dialog, and its listener
                // is set before show so its callbacks reach this activity.
                @Override public void onSuccess(String token) {
                    FragmentManager fm = getFragmentManager();
                    DialogFragment dialog = new ValidatePasswordForFingerprintDialogFragment();
                    ((ValidatePasswordForFingerprintDialogFragment) dialog).listener = FingerprintRecommendActivity.this;
                    dialog.show(fm, "VerifyFingerprintDialogFragment");
                }

                @Override public void onUnavailable() {
                    FingerprintRecommendActivity.this.showUnavailableDialog();
                }

                // Errors show an alert but leave this screen open for another try.
                @Override public void onError(String message) {
                    AlertHelper.showAlertWithOptions(FingerprintRecommendActivity.this,
                            getString(R.string.alert_error), message, null, true, false);
                }

                // A cancel leaves the user on this screen with nothing tracked.
                @Override
                public void onCancel() {
                }
            });
        } else {
            showUnavailableDialog();
        }
    }

    public void showUnavailableDialog() {
        AlertHelper.showAlertWithOptions(this,
                getResources().getString(R.string.fingerprint_unavailable_title),
                getResources().getString(R.string.fingerprint_unavailable_detail),
                null, true, false);
    }

    /**
     * This runs when password validation succeeds. It tracks "on", and the confirmation dialog
     * finishes the activity whether it is dismissed with OK or cancelled.
     */
    @Override public void onSuccess() {
        Map<String, String> sensedata = new HashMap<>();
        sensedata.put("result", "on");
        reportEvent(sensedata);

        String msg = getString(R.string.fingerprint_enable_success);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.fingerprint_setting)
                .setMessage(msg)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) {
                        finishWithResult();
                    }
                })
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishWithResult();
                    }
                });

        builder.show();
    }
    /**
     * A cancelled validation tracks "off" and leaves the screen.
     */
    @Override public void onCancelled() {
        Map<String, String> sensedata = new HashMap<>();
        sensedata.put("result", "off");
        reportEvent(sensedata);

        finishWithResult();
    }

    private void reportEvent(Map<String, String> sensedata) {
        // All events share one name, screen and tag. For example, a "Later" click sends
        // {"action":"later"} and a failed validation sends {"result":"off"}.
        API event = SenseEventTracker.getSenseAPI("ENABLE_BIOMETRIC_SIGNIN", "SUGGESTION_BIOMETRIC", sensedata,
                TrackingFeatures.BIOMETRIC_TAG);
        sense.track(event);
    }

    private void finishWithResult() {
        // The same result code is set on every path that ends here, so callers cannot tell which
        // choice was made from the code alone.
        this.setResult(11);
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionTracker.addObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sessionTracker.removeObserver(this);
    }

    /**
     * Shows the event's title and message. The "Ok" button only dismisses, and a failure to show
     * the alert is logged rather than thrown.
     */
    public void onEventMainThread(ErrorEvent event) {
        String title = event.title;
        String message = event.message;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        try {
            builder.show();
        } catch (Exception ex) {
            Log.e("Streaming", "error errorAlert", ex);
            ex.printStackTrace();
        }
    }
}
