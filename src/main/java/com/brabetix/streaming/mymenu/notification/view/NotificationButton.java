/*
 * Fills a row of up to four action buttons for one notification and routes their clicks. The
 * constructor binds the views from containerView and collects the four buttons and three dividers
 * into arrays. bindNotification then shows one button per action, labels it, tags it with its
 * NotiAction and hides the rest. All four buttons share this object as click listener; onClick
 * reads the tag back and picks a listener callback by action type. Clicks do nothing until the
 * public listener field is set.
 */
package com.brabetix.streaming.mymenu.notification.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.notification.model.NotiAction;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

/**
 * Renders the 1-4 action button row at the bottom of a notification card.
 *
 * The four {@link TextView} slots are wired by {@link ButterKnife} and
 * toggled visible/gone based on how many actions the notification carries.
 * Each visible button stores its corresponding {@link NotiAction} as a
 * tag so the shared {@link #onClick(View)} listener can route it to the
 * right callback on {@link NotificationActionListener}.
 */
public class NotificationButton implements View.OnClickListener {

    @BindView(R.id.dynamicButton1) public TextView dynamicButton1;
    @BindView(R.id.dynamicButton2) public TextView dynamicButton2;
    @BindView(R.id.dynamicButton3) public TextView dynamicButton3;
    @BindView(R.id.dynamicButton4) public TextView dynamicButton4;

    @BindView(R.id.viewLine2) public View viewLine2;
    @BindView(R.id.viewLine3) public View viewLine3;
    @BindView(R.id.viewLine4) public View viewLine4;

    public NotificationActionListener listener;
    private NotiMessage notification;
    private View containerView;
    private View parentView;

    private TextView[] actionButtons;
    private View[]    dividerViews;

    public NotificationButton(View containerView, View parentView) {
        this.parentView    = parentView;
        this.containerView = containerView;
        // Binding must come before the arrays are built, because until then the button and divider
        // fields are still null and the arrays would hold nulls.
        ButterKnife.bind(this, containerView);
        actionButtons = new TextView[]        { dynamicButton1, dynamicButton2, dynamicButton3, dynamicButton4 };
        // dividerViews[k] goes with button k+1, so a divider's index is its button's index minus
        // one, and the first button has no divider.
        dividerViews  = new View[]  { viewLine2,      viewLine3,      viewLine4 };
    }

    /** Returns 0 when {@code notification} or its actions list is null. */
    private static int countActions(NotiMessage notification) {
        if (notification == null)        return 0;
        if (notification.actions == null) return 0;
        return notification.actions.size();
    }

    /**
     * Show one button per action (max 4) and hide the remaining slots.
     */
    public final void bindNotification(NotiMessage notification) {
        this.notification = notification;
        // A null notification or null actions list gives zero, which hides every button; with six
        // actions only actions 0 to 3 are shown and the last two can never be clicked.
        final int len = countActions(notification);
        for (int i = 0; i < 4; i++) {
            // Hidden buttons keep the listener too, but their tag is cleared below, so onClick
            // ignores them.
            actionButtons[i].setOnClickListener(this);
            if (i < len) {
                final NotiAction action = notification.actions.get(i);
                actionButtons[i].setText(action.getDisplay_text());
                actionButtons[i].setVisibility(View.VISIBLE);
                actionButtons[i].setTag(action);
                // Example: with two actions, viewLine2 is shown with the second button, while
                // viewLine3 and viewLine4 are hidden with the third and fourth.
                if (i > 0) dividerViews[i - 1].setVisibility(View.VISIBLE);
            } else {
                actionButtons[i].setVisibility(View.GONE);
                // Clearing the tag stops a rebound row from routing a stale action left over from
                // an earlier notification.
                actionButtons[i].setTag(null);
                if (i > 0) dividerViews[i - 1].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while no listener is attached or when the clicked button carries no
        // tag.
        if (listener == null) return;
        final Object tag = view.getTag();
        if (tag == null) return;
        final NotiAction actionData = (NotiAction) tag;
        if (PAGE_QUOTE.equalsIgnoreCase(actionData.getAction_type())) {
            listener.openQuote(notification, actionData);
        } else if (PAGE_BUYSELL.equalsIgnoreCase(actionData.getAction_type())) {
            listener.openBuySell(notification, actionData);
        } else if (PAGE_SSS.equalsIgnoreCase(actionData.getAction_type())) {
            listener.openSss(notification, actionData);
        } else if (LINK.equalsIgnoreCase(actionData.getAction_type())) {
            // Link, sense-redirect and text actions receive parentView, the view given at
            // construction, not the clicked button.
            listener.openLink(notification, actionData, parentView);
        } else if (SENSE_REDIRECT.equalsIgnoreCase(actionData.getAction_type())) {
            listener.openSenseRedirect(notification, actionData, parentView);
        } else if (TEXT.equalsIgnoreCase(actionData.getAction_type())) {
            listener.showText(notification, actionData, parentView);
        }
    }

    private static final String PAGE_SSS = "page_sss";
    private static final String PAGE_QUOTE = "page_quote";
    private static final String PAGE_BUYSELL  = "page_buysell";
    private static final String LINK = "link";
    private static final String TEXT = "text";
    private static final String SENSE_REDIRECT = "sense_redirect";
}
