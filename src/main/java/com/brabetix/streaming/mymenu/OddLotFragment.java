/*
 * Web-view screen for the odd-lot page. newInstance stores tab and subtab indexes as arguments,
 * setupTitle sets the title and caches the host activity, and loadContent takes its URL from
 * StreamingRequestFactory's odd-lot request. The web view is configured like the base one but with
 * zoom turned off. returnToMymenu navigates back through the cached activity.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;

public class OddLotFragment extends StandardWebViewFragment {

    private MainActivity mainActivity;

    public static OddLotFragment newInstance(int tabIndex, int subtabIndex) {
        OddLotFragment fragment = new OddLotFragment();

        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subtabIndex);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public final void setupTitle() {
        // Cached here, and returnToMymenu relies on setupTitle having run first.
        mainActivity = (MainActivity)getActivity();
        title.setText(getResources().getString(R.string.odd_lot));
    }

    @Override
    public final void loadContent() {
        // The URL is kept in the inherited field before it is loaded.
        url = StreamingRequestFactory.oddLotRequest().toUrl();
        webView.loadUrl(url);

    }

    @Override
    protected final void returnToMymenu() {
        mainActivity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    protected final void configureWebView() {
        // The base setup runs first, so the zoom settings below override it.
        super.configureWebView();
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
    }

    @Override
    public final String getScreenName() {
        return "ODD_LOT";
    }

}
