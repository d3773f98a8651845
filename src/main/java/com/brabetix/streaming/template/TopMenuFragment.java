/*
 * Header fragment that shows the market index, the push/pull connection mode, the last login time
 * and in-app notifications. onCreateView binds the views, sets the logo and badge, and registers
 * with the static notification listener list; onDestroyView removes that registration. Between
 * onResume and onPause the fragment subscribes to the shared client under the topic "top.menu",
 * observes connection changes and receives SecurityDataMessage and status events. Each quote
 * message is merged into mainIndexState, drawn, and then synced. Each notification flips a
 * ViewFlipper to its second child and flips it back five seconds later, while AcceptedEvent can
 * hide or reset the flipper in between.
 */
package com.brabetix.streaming.template;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.util.Codec;
import com.brabetix.r2d2.model.ConnectionMode;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.event.Events;
import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.r2d2.request.ServiceRequest33;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.customize.data.CustomizeData;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.event.AcceptedEvent;
import com.brabetix.streaming.exception.PlainStreamingException;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.mymenu.badge.BadgeManager;
import com.brabetix.streaming.notification.NotificationCenter;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.receiver.StreamingNotiInAppCenter;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.ColorUtil;
import com.brabetix.streaming.util.QuoteState;
import com.brabetix.streaming.view.BadgeView;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * getName supplies the topic key for the subscription made in onResume; Observer brings
 * onConnected and onDisconnected, and NotiListener brings onNotification.
 */
public class TopMenuFragment extends Fragment implements Topic, Observer, StreamingNotiInAppCenter.NotiListener {
    private static final Logger logger = LoggerFactory.getLogger(TopMenuFragment.class);

    @BindView(R.id.mainIndexCurrentIndex)
    TextView mainIndexCurrentIndex;

    @OnLongClick(R.id.logo)
    public boolean showCurrentUserId() {
        UserLoginInfo loginInfo = UserSession.getInstance().marketIndex;

        if (AppInfo.isDebuggable(getActivity())) {
            String message = loginInfo.describeDetail();
            message = message + "\nBadgeNewHelper num = " + BadgeManager.getBadgeCount();
            AlertHelper.showCancelableAlert(getActivity(), "UserInfo",  message, null, false);
        }
        return true;
    }

    @BindView(R.id.mainIndexCurrentTradeValue)
    TextView mainIndexCurrentTradeValue;

    /**
     * Holds the last shown (current) and newly merged (latest) snapshots, plus the price format
     * and blink highlighter used by onEventMainThread.
     */
    QuoteState mainIndexState = new QuoteState();
    /**
     * Set only by updatePushPullMode; until the first update a long press on the mode icon does
     * nothing.
     */
    ConnectionMode pushPullState = ConnectionMode.DISCONNECTED;

    @OnLongClick(R.id.std_modePushPull)
    public boolean changePushPull() {
        if (pushPullState == ConnectionMode.PUSH) {
            connectionManager.getSession().disconnect();
            return true;
        } else if (pushPullState == ConnectionMode.PULL) {
            connectionManager.getSession().connect();
            return true;
        }
        return false;
    }

    @BindView(R.id.std_modePushPull)
    ImageView pushPullMode;

    @BindView(R.id.dispatcher_tier)
    TextView dispatcherTier;

    @BindView(R.id.lastLogin)
    TextView lastLogin;

    @BindView(R.id.logo)
    ImageView logo;

    @OnClick(R.id.logo)
    public void showTrackerDetail() {
        // The count drops before the check, so in debuggable builds the tenth tap opens the dialog
        // and the count goes back to 10.
        trackerTapCount--;
        if (trackerTapCount <= 0 && AppInfo.isDebuggable(getActivity())) {
            DialogInterface.OnClickListener sendListener = (paramDialogInterface, paramInt) -> {
                if (!AppInfo.isDebuggable(getActivity())) {
                    AppInfo.getPackageName().contains("qa");
                }
            };

            // Only the last 20 characters of the token are shown; a 150-character token keeps
            // characters 130 to 149, a shorter one stays whole, and null prints as "null".
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null && token.length() > 20) {
                token = token.substring(token.length() - 20);
            }

            String message = UserSession.getInstance().marketIndex.describeDetail();

            //MM
            ConnectionConfig config = connectionManager.getSession().getConfig();
            // The dialog lists the MM host from the map in use, then from both maps, so it shows
            // which one is active.
            final Map<ServiceType, String> configValue = config.usePrimary ? config.primaryValues : config.fallbackValues;
            message = message + "\n\n";
            message += "MM:" + configValue.get(ServiceType.MM_HOST) + "\n";
            message += "Primary:" + config.primaryValues.get(ServiceType.MM_HOST) + "\n";
            message += "Secondary:" + config.fallbackValues.get(ServiceType.MM_HOST) + "\n";

            message += "ITP:" + UserSession.getInstance().marketSelection.serverName + "\n";
            message += "ITPD:" + UserSession.getInstance().marketSelection.userId + "\n";
            message += "RN:" + UserSession.getInstance().marketSelection.resolveHost();

            message = message + "\n\nToken : " + token;
            message = message + "\n\nSense : " + UserSession.getInstance().afterLoginMessage.getFvSenseAnalyticsConfig().getHost() + "";


            message = message + "\n" + AppInfo.getSessionCookieInfo();
            message = message + "\n\n2FaDeviceId : " + AppInfo.getUid2Fa(getActivity());
            message = message + "\n\nEnable SEOS api : " + UserSession.getInstance().afterLoginMessage.getFvIsEnableSeosApi() + "";
            message = message + "\nEnable FIS api : " + UserSession.getInstance().afterLoginMessage.getFvIsEnableFisApi() + "";
            message = message + "\nEnable DGW api : " + UserSession.getInstance().afterLoginMessage.getFvIsEnableDgwApi() + "";
            message = message + "\nEnable CONDI_SEOS api : " + UserSession.getInstance().afterLoginMessage.getFvIsEnableCondiApi() + "";
            message = message + "\nEnable DCA api : " + UserSession.getInstance().afterLoginMessage.getFvIsEnableDcaApi() + "";

            String title = getString(R.string.debug_info);
            AlertHelper.showCancelableAlert(getActivity(), title, message, sendListener, false);

            trackerTapCount = 10;
        }
    }

    @BindView(R.id.notifyIcon)
    ImageView notify;
    @BindView(R.id.ic_notification_alert_header)
    ImageView ic_notification_alert_header;
    @BindView(R.id.notification_alert_textview)
    TextView notification_alert_textview;

    @BindView(R.id.flipper_head)
    ViewFlipper flipper;

    /**
     * Drawn over the notify icon and set to the unread count in onResume, onNotification,
     * onConnected and onDisconnected.
     */
    BadgeView badgeView;

    /**
     * A single client instance shared with the rest of the app; its session supplies config,
     * status and topic subscriptions.
     */
    private ClientApi connectionManager = ApiClient.instance;

    private StreamingNotiInAppCenter notiInAppCenter;

    // Taps on the logo left until the debug info dialog opens
    private int trackerTapCount = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container only resolves the layout parameters; the fragment manager attaches the view.
        View view = inflater.inflate(R.layout.index_and_noti_header, container, false);
        ButterKnife.bind(this, view);

        // The themed bitmap is preferred; the default launcher drawable is used when no customize
        // data or logo is loaded.
        if (CustomizeData.getInstance() != null && CustomizeData.getInstance().themeLogo != null) {
            logo.setImageBitmap(CustomizeData.getInstance().themeLogo);
        } else {
            logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_default));
        }

        notiInAppCenter = new StreamingNotiInAppCenter(new Handler());
        // The listener list is static, so this registration outlives the view until onDestroyView
        // removes it.
        StreamingNotiInAppCenter.addListener(this);

        notify.setImageResource(SenseNotificationManager.getInstance().getIcon());
        ic_notification_alert_header.setImageResource(SenseNotificationManager.getInstance().getIcon());

        //add badge
        badgeView = new BadgeView(getActivity(), notify);
        badgeView.setPadding(5, 5, 5, 5);
        badgeView.setTextSize(11);
        badgeView.setBadgePosition(2);

        // Acts on ACTION_DOWN, logs the INBOX event and opens the research page; returning false
        // lets the rest of the touch sequence go on to other handlers.
        notify.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EventLogger.logEvent(getActivity(), "INBOX", null);
                    ((MainActivity) getActivity()).handleAccessData(new LoginRequest(LoginRequest.PageAction.researchPage, LoginRequest.Origin.browser));
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Handles one quote message: merges it into mainIndexState, draws the index and trade value,
     * blinks changed values, then refreshes the MM tier, last login and session token.
     */
    public void onEventMainThread(SecurityDataMessage securityDataMessage) {
        logger.debug("Receive {}", Codec.toJson(securityDataMessage));

        // Merge the message into the latest snapshot; missing parts keep the previous values
        QuoteState state = mainIndexState;
        // A merge still pending is synced first, so the fallbacks below take the values of the
        // previous message, not older ones.
        if (state.pendingSync) {
            state.syncFromLatest();
        }
        state.latest.header = securityDataMessage.header != null ? securityDataMessage.header : state.current.header;
        state.latest.body = securityDataMessage.body != null ? securityDataMessage.body : state.current.body;
        state.pendingSync = true;
        // hasChanges becomes true on the first message, after one extra sync, so the else branch below
        // is reached only if hasChanges was reset elsewhere.
        if (!state.hasChanges) {
            state.syncFromLatest();
            state.hasChanges = true;
        }

        // The false branch clears both texts.
        if (mainIndexState.hasChanges) {
            // Index and trade values arrive in hundredths
            mainIndexCurrentIndex.setText(String.format("%s  %s",
                    mainIndexState.priceFormat.format(mainIndexState.latest.header.securityId / 100.0),
                    (mainIndexState.latest.header.parValue > 0 ? "+" : "")
                            + mainIndexState.priceFormat.format(mainIndexState.latest.header.parValue / 100.0)));

            // For example, parValue 1250 shows as "+" followed by 12.50 in the price format, and
            // -1250 carries its own minus sign.
            int change = mainIndexState.latest.header.parValue;
            // A trade value (maxQty) of zero gives the default text colour whatever the change;
            // otherwise zero, positive and negative changes pick unchange, gainer and loser.
            ColorUtil.setTextColor(mainIndexCurrentIndex,
                    mainIndexState.latest.header.maxQty == 0 ? ThemeManager.ComponentColorKey.defaultText.toString()
                            : change == 0 ? ThemeManager.ComponentColorKey.unchange.toString()
                            : change > 0 ? ThemeManager.ComponentColorKey.gainer.toString()
                            : ThemeManager.ComponentColorKey.loser.toString());

            // This compares against current before the sync below, so only a value that really
            // moved blinks.
            if (mainIndexState.current.header.securityId != mainIndexState.latest.header.securityId) {
                mainIndexState.highlighter.addBlinkView(mainIndexCurrentIndex);
            }

            // maxQty 350000 becomes 3500 before formatting, followed by the " M" suffix.
            mainIndexCurrentTradeValue.setText(mainIndexState.priceFormat.format(mainIndexState.latest.header.maxQty / 100.0) + " M");

            if (mainIndexState.current.header.maxQty != mainIndexState.latest.header.maxQty) {
                mainIndexState.highlighter.addBlinkView(mainIndexCurrentTradeValue);
            }
            mainIndexState.highlighter.start();
            // Syncing after drawing makes the next message compare against what is now on screen.
            mainIndexState.syncFromLatest();
        } else {
            mainIndexCurrentIndex.setText("");
            mainIndexCurrentTradeValue.setText("");
        }

        //MM
        ConnectionConfig config = connectionManager.getSession().getConfig();
        final Map<ServiceType, String> configValue = config.usePrimary ? config.primaryValues : config.fallbackValues;
        String mm = configValue.get(ServiceType.MM_HOST);
        // Keeps the part of the active MM host before the first dot, so "a.b.c" shows as "a".
        mm = mm.substring(0, mm.indexOf("."));
        dispatcherTier.setText(mm);

        lastLogin.setText(UserSession.getInstance().afterLoginMessage.getFvLastLoginTime());

        // The session token is replaced only when the message carries a header; a body-only
        // message leaves it as it was.
        if (securityDataMessage.header != null) {
            UserSession.getInstance().sessionToken = securityDataMessage.header.symbolName;
        }
    }

    /**
     * Shows or hides the whole flipper. On show, a notification on child 1 is dropped by returning
     * to child 0, and that also stops the delayed flip-back in onNotification from firing.
     */
    public void onEventMainThread(AcceptedEvent event) {
        new StringBuilder("ShowHideTopMenu[").append(event.accepted).append("]");
        if (event.accepted) {
            //Clear notification
            if (flipper.getDisplayedChild() == 1) {
                flipper.setDisplayedChild(0);
            }
            flipper.setVisibility(View.VISIBLE);
        } else
            flipper.setVisibility(View.GONE);
    }

    /**
     * Turns the flipper edge-on (90°) over 200 ms, switches child while it is unseen, then turns
     * it in from -90° to 0 over another 200 ms. Clearing the listener stops the second animation
     * from running this callback again. setDisplayedChild(1) pins the notification child whatever
     * showNext landed on.
     */
    private synchronized void flipToNext() {
        flipper.animate().rotationX(90).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flipper.showNext();
                flipper.setRotationX(-90);
                flipper.setVisibility(View.VISIBLE);
                flipper.animate().rotationX(0).setDuration(200).setListener(null);
                flipper.setDisplayedChild(1);
            }
        });
    }

    /**
     * Mirror of flipToNext that ends on child 0, the index view.
     */
    private synchronized void flipToPrevious() {
        flipper.animate().rotationX(90).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flipper.showPrevious();
                flipper.setRotationX(-90);
                flipper.setVisibility(View.VISIBLE);
                flipper.animate().rotationX(0).setDuration(200).setListener(null);
                flipper.setDisplayedChild(0);
            }
        });
    }

    public void onEventMainThread(Events.StatusChanged msg) {
        updatePushPullMode(msg.status);
    }

    @Override
    public void onResume() {
        // Status events sent while paused were missed, so the mode icon is refreshed from the
        // session's current status, the flipper is reset to the index, and the badge is reloaded.
        super.onResume();
        connectionManager.subscribe(this);
        connectionManager.addObserver(this);

        ServiceRequest33 request = ServiceRequest33.createDefault();
        connectionManager.getSession().subscribeTopic(getName(), request);

        updatePushPullMode(connectionManager.getSession().getStatus());
        flipper.setDisplayedChild(0);
        badgeView.setCount(NotificationCenter.getInstance().getUnreadCount());
    }

    @Override
    public void onPause() {
        // Undoes the two registrations from onResume, in reverse order.
        super.onPause();
        connectionManager.removeObserver(this);
        connectionManager.unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here stops later notifications from touching views of a destroyed
        // layout.
        StreamingNotiInAppCenter.getListeners().remove(this);
        super.onDestroyView();
    }

    private void updatePushPullMode(ConnectionMode mode) {
        // The mode is stored even when it matches none of the four branches; then the icon stays
        // as it was.
        pushPullState = mode;
        if (mode == ConnectionMode.PUSH) {
            pushPullMode.setImageResource(R.drawable.icon_push);
        } else if (mode == ConnectionMode.PULL) {
            pushPullMode.setImageResource(R.drawable.icon_pull);
        } else if (mode == ConnectionMode.SWITCHING) {
            pushPullMode.setImageResource(R.drawable.icon_processing_light);
        } else if (mode == ConnectionMode.DISCONNECTED) {
            pushPullMode.setImageResource(R.drawable.icon_offline);
        }
    }

    @Override
    public String getName() {
        return "top.menu";
    }

    @Override
    public void onNotification(NotiMessage notiMessage1) {
        final NotiMessage notiMessage = notiMessage1;
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ic_notification_alert_header.setImageResource(
                            notiMessage.type == NotiMessage.NotiType.sense ? R.drawable.icon_sense : R.drawable.icon_more_noti);
                    notification_alert_textview.setText(notiMessage.alert);

                    badgeView.setCount(NotificationCenter.getInstance().getUnreadCount());

                    View.OnClickListener openNotification = v -> {
                        try {
                            LoginRequest loginRequest = LoginRequest.fromNotification(notiMessage, LoginRequest.PageAction.placeOrder);
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).handleAccessData(loginRequest);
                            }
                        } catch (PlainStreamingException e) {
                            e.printStackTrace();
                            AlertHelper.showErrorAlert(getActivity(), notiMessage.alert, null, true);
                        }
                    };

                    notification_alert_textview.setOnClickListener(openNotification);
                    ic_notification_alert_header.setOnClickListener(openNotification);

                    if (flipper.getVisibility() == View.VISIBLE) {
                        flipToNext();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (flipper.getVisibility() == View.VISIBLE && flipper.indexOfChild(flipper.getCurrentView()) == 1)
                                    flipToPrevious();
                            }
                        }, 5000);
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    badgeView.setCount(NotificationCenter.getInstance().getUnreadCount());
                }
            });
        }
    }

    @Override
    public void onConnected() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                badgeView.setCount(NotificationCenter.getInstance().getUnreadCount());
            });
        }
    }
}
