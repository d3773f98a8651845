/*
 * Shows a web page in the standard web view fragment: the title comes from a string resource and
 * the URL is the after-login host URL followed by the user-manual path. The screen name files it
 * under settings.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

/**
 * The user manual web page, opened from Settings.
 */
public class UserManualFragment extends StandardWebViewFragment {

    public static UserManualFragment newInstance(int tabIndex, int subtabIndex) {
        UserManualFragment fragment = new UserManualFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        title.setText(getResources().getString(R.string.user_manual));
    }

    @Override
    public final void loadContent() {
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        // With no after-login message yet, no page is loaded and the web view keeps its current
        // content.
        if (afterLoginMessage != null) {
            // The two strings are concatenated with no separator added between them.
            url = afterLoginMessage.getFvAppHostURL() + afterLoginMessage.getFvUserManualURL();
            webView.loadUrl(url);
        }
    }

    @Override
    public final String getScreenName() {
        return "SETTINGS-USER_MANUAL";
    }
}
