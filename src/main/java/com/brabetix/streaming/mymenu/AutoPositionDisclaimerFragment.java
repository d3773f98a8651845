/*
 * Shows the auto-position disclaimer page in a web view. It overrides the title, content and
 * web-view setup hooks of StandardWebViewFragment and fills that class's inherited title, url and
 * webView fields. The address is built from the signed-in session, so UserSession must already
 * hold a market selection and an after-login message when content loads.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;

/**
 * A simple {@link Fragment} subclass.
 */
public class AutoPositionDisclaimerFragment extends StandardWebViewFragment {


    public AutoPositionDisclaimerFragment() {
        // Required empty public constructor
    }

    public static AutoPositionDisclaimerFragment newInstance(int tabIndex, int subtabIndex) {
        AutoPositionDisclaimerFragment fragment = new AutoPositionDisclaimerFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        title.setText(R.string.title_disclaimer);
    }

    @Override
    public final void loadContent() {
        UserSession userSession = UserSession.getInstance();
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        // The address joins the https prefix resource, the selected market's server name, the
        // disclaimer path from the after-login message and a platform query parameter taken from
        // the host activity.
        url = getResources().getString(R.string.url_https)+ userSession.marketSelection.serverName + afterLoginMessage.getFvAutoPositionDisclaimerURL()+"?platform="+AppInfo.getPlatformName(getActivity());

        webView.loadUrl(url);
    }

    @Override
    protected final void configureWebView() {
        // The base web-view settings are applied first, and the zoom controls are then hidden on
        // top of them.
        super.configureWebView();
        webView.getSettings().setDisplayZoomControls(false);
    }


}
