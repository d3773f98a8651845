/*
 * Base for standard sense notification cards. Subclasses inflate their own layout and supply
 * setViewData and the NotificationButton that carries the item's actions. All of them share
 * buildUrl for locating the item's image. setButtonListener keeps the listener here and copies it
 * onto the button.
 */
package com.brabetix.streaming.mymenu.sense.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brabetix.streaming.mymenu.notification.view.NotificationActionListener;
import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.mymenu.view.SenseLikableBaseView;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public abstract class SenseStandard extends SenseLikableBaseView {
	public abstract void setViewData(NotiMessage notificationItem);

	public abstract NotificationButton getNotificationButton();

	protected NotificationActionListener buttonListener;

	public SenseStandard(Context context) {
		super(context);
	}

	public SenseStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SenseStandard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	public void setButtonListener(NotificationActionListener buttonListener) {
		this.buttonListener = buttonListener;
		// Subclasses create their button during construction, so after that the listener reaches
		// it; if the button is null, only the stored copy is kept.
		if (getNotificationButton() != null) {
			getNotificationButton().listener = buttonListener;
		}
	}


	/**
	 * Chooses the image address from imageServerUrl. The three known keys prefix imageUrl with the
	 * url_https string plus a session-derived segment, and any other key returns imageUrl
	 * unchanged.
	 */
	protected final String buildUrl(NotiMessage notificationItem) {
		String baseUrl = getContext().getString(R.string.url_https);
		try {
			// The key matches case-insensitively, so "MM" also takes the resolveHost branch. A
			// null key matches no branch and falls through to the raw imageUrl.
			if ("itp".equalsIgnoreCase(notificationItem.imageServerUrl)) {
				return baseUrl + UserSession.getInstance().marketSelection.serverName + notificationItem.imageUrl;
			} else if ("deriv".equalsIgnoreCase(notificationItem.imageServerUrl)) {
				return baseUrl + UserSession.getInstance().marketSelection.userId + notificationItem.imageUrl;
			} else if ("mm".equalsIgnoreCase(notificationItem.imageServerUrl)) {
				return baseUrl + UserSession.getInstance().marketSelection.resolveHost() + notificationItem.imageUrl;
			} else {
				return notificationItem.imageUrl;
			}
		} catch (NullPointerException e) {
			return null;
		}

	}
}
