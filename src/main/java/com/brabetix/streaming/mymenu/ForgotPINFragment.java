/*
 * Opens the forgot-PIN page in a web view and passes the broker id of the session's market index
 * as a query parameter.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class ForgotPINFragment extends StandardWebViewFragment {

    public static ForgotPINFragment newInstance(int rootTabIndex, int menuIndex) {
        ForgotPINFragment fragment = new ForgotPINFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", rootTabIndex);
        args.putInt("subtabIndex", menuIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        title.setText(getResources().getString(R.string.forgot_pin));
    }

    @Override
    public final void loadContent() {

        String companyId = UserSession.getInstance().marketIndex.brokerId;
        // The broker id is appended as is, so an id of 123 gives the forgot-PIN URL followed by
        // "?brokerId=123".
        url = UserSession.getInstance().afterLoginMessage.getFvForgotPINURL() + "?brokerId=" + companyId;
        // Zoom is disabled here, just before loading, because this class does not override
        // configureWebView.
        webView.getSettings().setSupportZoom(false);
        webView.loadUrl(url);
    }

    @Override
    public final String getScreenName() {
        return "SETTINGS-FORGOT_PIN";
    }
}
