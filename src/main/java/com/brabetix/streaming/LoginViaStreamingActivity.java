/*
 * Entry point opened from a link whose query carries brokerId, brokerService and urlCallBack; it
 * shows the splash layout, resets stored state and hands off to BrokerSsoLauncher for a two-factor
 * launch. The listener passed in decides the exit: on success it opens the returned URI or,
 * failing that, the returned package, and on error it reports back to urlCallBack when an app
 * handles it, otherwise it shows a non-cancelable alert. Every path ends by finishing the
 * activity, either directly or from the alert's OK button.
 */
package com.brabetix.streaming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.sso.BrokerSsoLauncher;
import com.brabetix.streaming.sso.SsoLaunchData;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.UrlParams;

import java.util.HashMap;
import java.util.Map;

public class LoginViaStreamingActivity extends Activity {


    /**
     * Filled by ButterKnife.bind in onCreate from the splash_screen layout, so these ids must
     * exist there.
     */
    @BindView(R.id.loading)
    ProgressBar loadingBar;
    @BindView(R.id.retryButton)
    Button retryButton;
    @BindView(R.id.txtVersion)
    View txtVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the saved current page in the screener criteria preferences before the screen is
        // built.
        new CriteriaPreferences(this).clearCurrentPage();

        setContentView(R.layout.splash_screen);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before this line, since txtVersion is null until bound.
        txtVersion.setVisibility(View.INVISIBLE);


        // Parameters come from the Intent's data URI; an absent parameter is null, and a null
        // urlCallBack later selects the alert-only error path.
        final Uri data = getIntent().getData();
        final String brokerId = data.getQueryParameter("brokerId");
        final String brokerService = data.getQueryParameter("brokerService");
        final String urlCallBack = data.getQueryParameter("urlCallBack");

        StreamingApplication app = (StreamingApplication) getApplicationContext();
        // Stored application data is cleared unless the session is flagged for auto login.
        if (!UserSession.getInstance().autoLogin) {
            app.clearData();
        }

        // brokerService and brokerId are passed straight from the link, with an empty string as
        // the second argument.
        new BrokerSsoLauncher()
                .launchWithTwoFactor(
                        this,
                        brokerService,
                        "",
                        brokerId,
                        new BrokerSsoLauncher.SsoLaunchListener() {
                            @Override
                            public void onSsoReady(SsoLaunchData data) {
                                String packageName = data.packageName;
                                Uri uri = data.url;
                                // Prefers opening the URI when an installed app can handle it and
                                // falls back to opening the package by name.
                                if (ApkInstaller.isUriHandled(LoginViaStreamingActivity.this, uri)) {
                                    ApkInstaller.openUri(LoginViaStreamingActivity.this, uri);
                                } else {
                                    ApkInstaller.openPackage(LoginViaStreamingActivity.this, packageName);
                                }
                                // Finishes after either open attempt, whichever branch ran.
                                finish();

                            }

                            @Override
                            public void onSsoError(String errorMessage) {
                                // With a callback, params holds the single pair errorMessage
                                // mapped to the message, which UrlParams adds to the query of
                                // urlCallBack before it is parsed back into a Uri.
                                if (urlCallBack != null) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("errorMessage", errorMessage);
                                    Uri uri = Uri.parse(UrlParams.appendQuery(urlCallBack, params));
                                    if (ApkInstaller.isUriHandled(LoginViaStreamingActivity.this, uri)) {
                                        ApkInstaller.openUri(LoginViaStreamingActivity.this, uri);
                                        // Finishes only when the callback URI was opened;
                                        // otherwise the alert stays up and finishing waits for its
                                        // OK.
                                        finish();
                                    } else {
                                        showAlert(errorMessage);
                                    }
                                } else {
                                    showAlert(errorMessage);
                                }
                            }

                            @Override
                            public void showError(String errorMessage) {
                                showAlert(errorMessage);
                            }

                            private void showAlert(String message) {
                                // Not cancelable, so back presses and outside taps do not dismiss
                                // it; OK is the only way out, and it finishes the activity.
                                new AlertDialog.Builder(LoginViaStreamingActivity.this)
                                        .setPositiveButton(R.string.ok, (dialog, which) -> onAlertOk(dialog, which))
                                        .setTitle(R.string.alert_error)
                                        .setMessage(message)
                                        .setCancelable(false)
                                        .show();
                            }

                            private void onAlertOk(final DialogInterface dialog, final int which) {
                                finish();
                            }
                        });

    }

}
