/*
 * Web-view screen showing the non-intermission securities page. newInstance stores tab and subtab
 * indexes as arguments; setupTitle sets the title and caches the host activity; loadContent builds
 * the URL from the after-login message's host and path. returnToMymenu uses that cached activity
 * to go back to the my-menu tab.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class NonIntermissionSecuritiesFragment extends StandardWebViewFragment {

    private MainActivity mainActivity;

    public static NonIntermissionSecuritiesFragment newInstance(int tabIndex, int subtabIndex) {
        NonIntermissionSecuritiesFragment fragment = new NonIntermissionSecuritiesFragment();

        Bundle args = new Bundle();
        // Fragment arguments survive recreation by the framework, unlike constructor values.
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public final void setupTitle() {
        // Cached here, and returnToMymenu relies on setupTitle having run first.
        mainActivity = (MainActivity)getActivity();
        title.setText(getResources().getString(R.string.non_intermission_securities));
    }

    @Override
    public final void loadContent() {
        AfterLoginMessage alm = UserSession.getInstance().afterLoginMessage;
        // Before the after-login message exists, nothing is loaded and url is left as it was.
        if (alm == null) return;
        // Host URL and page path are joined with nothing between them.
        url = alm.getFvAppHostURL() + alm.getFvNonIntermissionURL();
        webView.loadUrl(url);

    }

    @Override
    protected final void returnToMymenu() {
        // Goes to subtab 0 of the my-menu tab.
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    public final String getScreenName() {
        return "NON_INTERMISSION_SECURITIES";
    }
}
