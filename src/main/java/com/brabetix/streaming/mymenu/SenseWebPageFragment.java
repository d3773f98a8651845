/*
 * Shows either a page that an insight card left in SenseNotificationManager or, if there is none,
 * the sense host from the after-login message. The URL is chosen again on every resume, so the
 * page reloads each time it is shown. Back goes to page 0 of my menu instead of Settings.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.FvSenseConfig;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

/**
 * The insights (sense) web site, on the host named by the after-login sense config.
 */
public class SenseWebPageFragment extends StandardWebViewFragment {

    private MainActivity mainActivity;

    public static SenseWebPageFragment newInstance(int tabIndex, int subtabIndex) {
        SenseWebPageFragment fragment = new SenseWebPageFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        // Cached here because setupTitle runs from onCreateView, before the back button can be
        // tapped, so returnToMymenu always finds it set.
        mainActivity = (MainActivity) getActivity();
        title.setText(getResources().getString(R.string.sense_web_page));
    }

    /**
     * An insight card's Read More (NotiCenterAdapter.openLink) leaves its page in
     * SenseNotificationManager (title = the page's URL, subtitle = its symbol or source) and opens
     * this page; without one, the sense host's own page.
     */
    @Override
    public final void loadContent() {
        SenseNotificationManager manager = SenseNotificationManager.getInstance();
        // manager.title is not cleared here, so while it stays set, every resume reopens the same
        // card page.
        if (manager.title != null) {
            url = manager.title;
            // A blank subtitle falls back to the default title; for example, "  " trims to empty,
            // so sense_web_page is shown.
            title.setText(manager.subtitle == null || manager.subtitle.trim().isEmpty()
                    ? getResources().getString(R.string.sense_web_page) : manager.subtitle);
        } else {
            // Before the after-login message arrives nothing is loaded, and the web view keeps
            // whatever it showed before.
            if (UserSession.getInstance().afterLoginMessage == null) return;
            FvSenseConfig config = UserSession.getInstance().afterLoginMessage.getFvSenseConfig();
            url = config.getSenseHost();
        }
        webView.loadUrl(url);
    }

    @Override
    protected final void returnToMymenu() {
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    public final String getScreenName() {
        return "SENSE_WEB_PAGE";
    }
}
