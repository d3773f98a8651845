/*
 * Displays the electronic payment page in a web view within my-menu. The address is made from the
 * after-login host and payment path held by the user session. Zoom is turned off after the base
 * configuration, and leaving goes back to the first my-menu sub-tab through the activity captured
 * in setupTitle.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class EPaymentFragment extends StandardWebViewFragment {

    private MainActivity activity;

    public static EPaymentFragment newInstance(int rootTabIndex, int menuIndex) {
        EPaymentFragment fragment = new EPaymentFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", rootTabIndex);
        args.putInt("subtabIndex", menuIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        activity = (MainActivity) getActivity();
        title.setText(getResources().getString(R.string.e_payment));
    }

    @Override
    public final void loadContent() {
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        // Loading is skipped when the session has no after-login message yet.
        if (afterLoginMessage != null) {
            url = afterLoginMessage.getFvAppHostURL() + afterLoginMessage.getFvEPaymentURL();
            webView.loadUrl(url);
        }
    }

    @Override
    protected final void returnToMymenu() {
        activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    protected final void configureWebView() {
        // Calling the base first makes these two zoom settings apply on top of whatever it
        // configures.
        super.configureWebView();

        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
    }

    @Override
    public final String getScreenName() {
        return "E_PAYMENT";
    }

}
