/*
 * Receives Firebase data messages and turns valid ones into app notifications. Each message is
 * parsed into a NotiMessage, added to the size-capped unread and history lists in
 * NotificationCenter, and then delivered in one of two ways. If the app is in the foreground and
 * initialized, it goes to NotificationCenter's in-app delivery and the default notification sound
 * may play. Otherwise a status-bar notification is posted whose taps and buttons open
 * NotificationLandingActivity with the message attached.
 */
package com.brabetix.streaming.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.GlobalFlag;

public class StreamingFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The new token is not sent to the backend here.
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            if (remoteMessage.getData().size() > 0) {
                // Messages that fail isValid are dropped entirely: they are not stored and no
                // notification is shown.
                NotiMessage noti = NotiMessage.fromMap(remoteMessage.getData());
                if (noti.isValid()) {
                    // Add to Notification Center
                    Context context = getApplicationContext();
                    NotificationCenter center = NotificationCenter.getInstance();
                    // NotificationCenter may not be initialized yet when the service runs before
                    // the app's UI, so init is called on first use.
                    if (NotificationCenter.history == null) {
                        center.init(context);
                    }
                    // Messages already flagged as shown are kept in history but not counted as
                    // unread.
                    if (!noti.shown) {
                        // Keeps unread at 50 at most by removing the head before adding. At 50
                        // items, one is polled and one is added, so the size stays 50.
                        if (NotificationCenter.unread.size() == 50) {
                            NotificationCenter.unread.poll();
                        }
                        NotificationCenter.unread.add(noti);
                    }

                    // History is also capped at 50 by dropping its oldest entry at index 0.
                    if (NotificationCenter.history.size() == 50) {
                        NotificationCenter.history.remove(0);
                    }
                    NotificationCenter.history.add(noti);

                    // Foreground: in-app notification only.
                    // Background: post a status bar notification.
                    if (AppInfo.isAppForeground(this)) {
                        // In the foreground but not yet initialized, the message is only stored,
                        // with no alert and no status-bar notification.
                        if (AppInfo.isInitialized()) {
                            // if in app, call as usual
                            NotificationCenter.getInstance().notifyNewNotification(noti);

                            // Play Sound
                            boolean muteStatus = GlobalFlag.getFlag();
                            // The sound plays only when the global flag is true. The same flag
                            // controls whether DEFAULT_SOUND is added for background
                            // notifications.
                            if (muteStatus) {
                                try {
                                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                                    attrBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION);
                                    r.setAudioAttributes(attrBuilder.build());
                                    r.play();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    else {
                        // Create the NotificationChannel, but only on API 26+ because
                        // the NotificationChannel class is new and not in the support library
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // The channel ID must match the one given to
                            // NotificationCompat.Builder below. Creating an existing channel again
                            // just keeps the current one.
                            NotificationChannel notificationChannel = new NotificationChannel("GeneralChanel", "General notifications", NotificationManager.IMPORTANCE_DEFAULT);
                            NotificationManager mn = this.getSystemService(NotificationManager.class);
                            mn.createNotificationChannel(notificationChannel);
                        }
                        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                        String message = noti.alert;

                        // A new positive ID per message, so each background notification gets its
                        // own entry instead of replacing the previous one.
                        int notificationId = NotificationIdGenerator.nextId();

                        Intent intent = new Intent(this, NotificationLandingActivity.class);
                        intent.putExtra("NotificationID", notificationId);
                        intent.putExtra("NotiMessage", noti);
                        // Using the notification ID as the request code gives each PendingIntent a
                        // distinct identity. FLAG_UPDATE_CURRENT refreshes the extras if an
                        // identical one already exists.
                        PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);


                        boolean muteStatus = GlobalFlag.getFlag();

                        // Lights and vibration always apply; the default sound is added only when
                        // the global flag is true.
                        int defaults = NotificationCompat.DEFAULT_LIGHTS;
                        if (!muteStatus) {
                            defaults |= NotificationCompat.DEFAULT_VIBRATE;
                        } else {
                            defaults |= NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE;
                        }

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "GeneralChanel")
                                .setLights(Color.BLUE, 300, 6000)
                                .setTicker(message).setDefaults(defaults).setAutoCancel(true)
                                .setSmallIcon(com.brabetix.streaming.tns.R.drawable.ic_launcher_default)
                                .setPriority(Notification.PRIORITY_MAX) // this is deprecated in API 26 but you can still use for below 26
                                .setContentTitle(getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                .setContentText(message);
                        // Price alerts get two action buttons. The first reuses the content
                        // intent. The second opens the landing activity with isSellOrShort true
                        // and the negated ID, which serves both as its request code and as the ID
                        // the landing activity cancels.
                        if (noti.isPriceAlert()) {
                            Intent orderIntent = new Intent(this, NotificationLandingActivity.class);
                            orderIntent.putExtra("NotificationID", -notificationId);
                            orderIntent.putExtra("NotiMessage", noti);
                            orderIntent.putExtra("isSellOrShort", true);
                            PendingIntent orderIntentPI = PendingIntent.getActivity(this, -notificationId, orderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            // Equity messages label the buttons buy/sell; all other messages use
                            // long/short with the same two intents.
                            if (noti.equity) {
                                builder = builder.addAction(com.brabetix.streaming.tns.R.drawable.ic_noti_buy_out_app, getString(com.brabetix.streaming.tns.R.string.bs_side_buy), pIntent)
                                        .addAction(com.brabetix.streaming.tns.R.drawable.ic_noti_sell_out_app, getString(com.brabetix.streaming.tns.R.string.bs_side_sell), orderIntentPI);
                            }
                            else {
                                builder = builder.addAction(com.brabetix.streaming.tns.R.drawable.ic_noti_buy_out_app, getString(com.brabetix.streaming.tns.R.string.bs_side_long), pIntent)
                                        .addAction(com.brabetix.streaming.tns.R.drawable.ic_noti_sell_out_app, getString(com.brabetix.streaming.tns.R.string.bs_side_short), orderIntentPI);
                            }

                        }
                        builder.setContentIntent(pIntent);
                        // Auto-cancel removes the notification when its content is tapped. Taps on
                        // the action buttons rely on NotificationLandingActivity to cancel it by
                        // ID.
                        notificationManager.notify(notificationId, builder.build());
                    }
                }
            }
        }
    }
}
