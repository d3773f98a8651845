/*
 * Shows the margin contract page in a web view. Its address is built from the https prefix string
 * resource, the selected market's server name and the margin path from the after-login message.
 * Leaving returns to the first my-menu sub-tab through the activity saved in setupTitle.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class MarginRateFragment extends StandardWebViewFragment {

    private MainActivity activity;

    public static MarginRateFragment newInstance(int rootTabIndex, int menuIndex) {
        MarginRateFragment fragment = new MarginRateFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", rootTabIndex);
        args.putInt("subtabIndex", menuIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        activity = (MainActivity) getActivity();
        title.setText(getResources().getString(R.string.margin_rate));
    }

    @Override
    public final void loadContent() {
        // Returns early without login data, leaving url and the web view unchanged.
        if (UserSession.getInstance().afterLoginMessage == null) return;
        url = getResources().getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvMarginContractURL();
        webView .loadUrl(url);
    }

    @Override
    protected final void returnToMymenu() {
        activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    public final String getScreenName() {
        return "MARGIN_RATE";
    }

}
