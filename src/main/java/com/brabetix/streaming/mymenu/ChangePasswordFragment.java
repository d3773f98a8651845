/*
 * Shows the change-password page in a web view by overriding the title and content hooks of
 * StandardWebViewFragment. Its inherited url and webView fields get an address made of the https
 * prefix resource and the after-login message's path.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChangePasswordFragment extends StandardWebViewFragment {


    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    public static ChangePasswordFragment newInstance(int tabIndex, int subtabIndex) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);

        // Keeping the tab and subtab indexes in the arguments bundle lets them survive when the
        // system recreates the fragment, which is why they are not passed through the constructor.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public final void setupTitle() {
        title.setText(getResources().getString(R.string.change_password));
    }

    @Override
    public final void loadContent() {
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        url = getResources().getString(R.string.url_https)+afterLoginMessage.getFvChangePasswordWebViewURL();
        webView.loadUrl(url);
    }

}
