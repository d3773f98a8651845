/*
 * Shows a popup suggesting sense notifications. The close control finishes without a result, while
 * the settings control returns RESULT_OK with a GO_TO_SENSE_SETTING flag for the caller to act on.
 * On each resume it resumes the shared API dispatcher, and it hides the settings control and
 * separator when the notifications are already enabled. On each pause it pauses the dispatcher and
 * records the suggestion as shown for the session's user and broker.
 */
package com.brabetix.streaming.popupactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SenseSuggestionActivity extends Activity {
    @BindView(R.id.suggestion_text)
    public TextView suggestionText;
    @BindView(R.id.close_btn)
    public StreamingTextView closeBtn;
    @BindView(R.id.to_noti_setting_btn)
    public StreamingTextView settingBtn;
    @BindView(R.id.sep_line)
    public View sepLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_sense_suggestion);
        // Binding must follow setContentView because the lookups search the layout just set;
        // before this call the fields are null.
        ButterKnife.bind(this);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("GO_TO_SENSE_SETTING", true);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override

    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApiClient.instance.dispatcher.resume();
        SenseNotificationManager.getInstance();
        suggestionText.setText(getResources().getString(R.string.sense_suggestion_after_login_off));
        if (SenseNotificationManager.getInstance().isSenseNotificationEnabled()) {
            settingBtn.setVisibility(View.GONE);
            sepLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApiClient.instance.dispatcher.pause();
        UserLoginInfo info = UserSession.getInstance().marketIndex;
        // This runs on every pause, not only on close, so the suggestion counts as shown once the
        // popup has been paused for any reason.
        AppStorage.markSenseSuggestionShown(getApplicationContext(),info.username,info.brokerId);
    }
}
