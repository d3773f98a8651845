/*
 * Handles taps on a status-bar notification or on one of its action buttons. It stores the
 * delivered NotiMessage and the sell/short choice in NotificationCenter and removes the posted
 * notification. It then closes the notification panel and brings MainActivity to the front with
 * the "OutAppNotiCall" action, finishing itself without showing a UI.
 */
package com.brabetix.streaming.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.notification.data.NotiMessage;

public class NotificationLandingActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get notification passed in
        Bundle bundle = getIntent().getExtras();
        try {
            // Zero means no ID was supplied, so nothing is cancelled.
            int notificationId = bundle.getInt("NotificationID", 0);
            // Set true only by the sell/short action button; the content tap and the buy/long
            // button leave it false.
            boolean isSellOrShort = bundle.getBoolean("isSellOrShort", false);
            NotiMessage noti = (NotiMessage) bundle.getSerializable("NotiMessage");
            // Shares the tapped message with MainActivity through static NotificationCenter state,
            // so it must be set before MainActivity starts.
            NotificationCenter.setCurrent(noti);
            NotificationCenter.setSellOrShort(isSellOrShort);

            // Dismiss the notification that originated the action
            if (notificationId != 0) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Both signs are cancelled because the sell/short button passes the negated ID.
                // For a notification posted as 3, the sell button sends -3, and cancelling 3 and
                // -3 removes the posted notification whichever button was pressed.
                notificationManager.cancel(notificationId);
                notificationManager.cancel(-notificationId);
            }
        }
        catch (Exception e) {
            // Missing extras, for example a null bundle, end up here; the activity still goes on
            // to open MainActivity.
            e.printStackTrace();
        }

        // Dismiss notification panel
        getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));


        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity and removes any activities stacked above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle b = new Bundle();
        b.putString("Action", "OutAppNotiCall");
        intent.putExtras(b);

        startActivity(intent);

        finish();
    }
}
