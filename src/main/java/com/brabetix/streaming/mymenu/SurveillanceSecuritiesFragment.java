/*
 * Shows a web page in the standard web view fragment. setupTitle keeps the hosting MainActivity
 * and sets the title from a string resource. loadContent builds the URL from the after-login
 * message. The back action returns to the first sub-tab of the my-menu tab.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

/**
 * Web page for surveillance securities, built from URLs in the after-login message like the
 * non-intermission securities page.
 */
public class SurveillanceSecuritiesFragment extends StandardWebViewFragment {

    /**
     * Set in setupTitle; returnToMymenu depends on it, so setupTitle must have run before the user
     * can go back.
     */
    private MainActivity mainActivity;

    /**
     * The indexes travel in the arguments bundle, so they survive the system re-creating the
     * fragment.
     */
    public static SurveillanceSecuritiesFragment newInstance(int tabIndex, int subtabIndex) {
        SurveillanceSecuritiesFragment fragment = new SurveillanceSecuritiesFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        mainActivity = (MainActivity) getActivity();
        title.setText(getResources().getString(R.string.surveillance_securities));
    }

    @Override
    public final void loadContent() {
        AfterLoginMessage alm = UserSession.getInstance().afterLoginMessage;
        // Until the after-login message exists nothing is loaded, and url keeps whatever value it
        // had.
        if (alm == null) return;
        // Host and path are joined as they are; no separator is inserted, so the stored parts must
        // fit together.
        url = alm.getFvAppHostURL() + alm.getFvSurveillanceURL();
        webView.loadUrl(url);
    }

    @Override
    protected final void returnToMymenu() {
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    public final String getScreenName() {
        return "SURVEILLANCE_SECURITIES";
    }
}
