/*
 * Base layout for one notification row. Each subclass inflates its own layout in its constructors,
 * supplies a NotificationButton and fills its views in setViewData. The base class builds image
 * URLs from a server key plus the market selection in UserSession. It also loads the row icon,
 * sets the topic text and hides the like panel, divider and remove icon.
 */
package com.brabetix.streaming.mymenu.notification.brokerapi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabetix.streaming.mymenu.notification.view.NotificationActionListener;
import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;

public abstract class BrokerApiStandard extends LinearLayout {

    /**
     * Kept here and also pushed into the row's button, so subclasses can reach it either way.
     */
    protected NotificationActionListener notificationListener;

    public abstract void setViewData(NotiMessage item);

    public BrokerApiStandard(Context context) {
        super(context);
    }

    public BrokerApiStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrokerApiStandard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract NotificationButton getNotificationButton();

    /**
     * If the button is not created yet, only the field is stored and the button keeps its old
     * listener.
     */
    public void setButtonListener(NotificationActionListener listener){
        notificationListener = listener;
        if (getNotificationButton() != null) {
            getNotificationButton().listener = listener;
        }
    }

    /**
     * Joins the prefix chosen by imageServerUrl with imageUrl. An unknown key gives an empty
     * prefix, so imageUrl is used on its own.
     */
    protected final String buildUrl(NotiMessage item) {
        String serverUrl = buildBaseUrl(item.imageServerUrl);
        return serverUrl + item.imageUrl;
    }

    /**
     * Matches the key case-insensitively. For example, "ITP" gives url_https followed by the
     * market's serverName. A known key needs UserSession.marketSelection to be non-null.
     */
    private String buildBaseUrl(String serverUrl) {
        String https = getContext().getString(R.string.url_https);
        if ("itp".equalsIgnoreCase(serverUrl)) {
            https += UserSession.getInstance().marketSelection.serverName;
        } else if ("deriv".equalsIgnoreCase(serverUrl)) {
            https += UserSession.getInstance().marketSelection.userId;
        } else if ("mm".equalsIgnoreCase(serverUrl)) {
            https += UserSession.getInstance().marketSelection.resolveHost();
        } else {
            https = "";
        }
        return https;
    }


    /**
     * Every subclass calls this at the start of setViewData, so these three views stay hidden in
     * all rows.
     */
    protected static void hideViews(LinearLayout panelLike, View viewLine1, ImageView ivRemove) {
        panelLike.setVisibility(GONE);
        viewLine1.setVisibility(GONE);
        ivRemove.setVisibility(GONE);
    }

    /**
     * Broker messages load their icon through Glide from the icon key plus iconUrl. All other
     * types show the bundled ic_noti drawable.
     */
    protected final void loadImage(NotiMessage item, StreamingImageView view) {
        if (item.type == NotiMessage.NotiType.broker) {
            String serverUrl = buildBaseUrl(item.iconServerUrl);
            String urlStr = serverUrl + item.iconUrl;
            Glide.with(this.getContext()).load(urlStr).into(view);
        } else {
            view.setImageResource(R.drawable.ic_noti);
        }
    }

    /**
     * Broker messages show their own iconName; other types show a fixed string resource.
     */
    protected static void setTopic(NotiMessage item, TextView tvTopic) {
        if (item.type == NotiMessage.NotiType.broker) {
            tvTopic.setText(item.iconName);
        } else {
            tvTopic.setText(R.string.noti_item_name);
        }
    }

}
