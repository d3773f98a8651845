/*
 * Shows the change-PIN page in a web view by overriding the title and content hooks of
 * StandardWebViewFragment and loading into its inherited webView. The page address comes from the
 * after-login message in UserSession, which must be set before content loads.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChangePINFragment extends StandardWebViewFragment {


    public ChangePINFragment() {
        // Required empty public constructor
    }

    public static ChangePINFragment newInstance(int tabIndex, int subtabIndex) {
        ChangePINFragment fragment = new ChangePINFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        title.setText(getResources().getString(R.string.change_pin));
    }


    @Override
    public final void loadContent() {
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        // No server name is inserted here: the https prefix is joined directly to the path from
        // the after-login message.
        url = getResources().getString(R.string.url_https)+afterLoginMessage.getFvChangePINWebViewURL();
        webView.loadUrl(url);
    }

}
