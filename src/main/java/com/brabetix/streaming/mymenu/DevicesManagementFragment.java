/*
 * Shows the devices management page in a web view inside the my-menu area. The page address is
 * built from the host and path in the session's after-login message, and zooming is turned off.
 * setupTitle stores the hosting activity, which returnToMymenu later uses, so the title must be
 * set up before that navigation runs.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public class DevicesManagementFragment extends StandardWebViewFragment {

    private MainActivity activity;

    public static DevicesManagementFragment newInstance(int rootTabIndex, int menuIndex) {
        DevicesManagementFragment fragment = new DevicesManagementFragment();
        Bundle args = new Bundle();
        // The indexes go into the arguments bundle under "tabIndex" and "subtabIndex", so they
        // survive the fragment being recreated.
        args.putInt("tabIndex", rootTabIndex);
        args.putInt("subtabIndex", menuIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void setupTitle() {
        activity = (MainActivity) getActivity();
        title.setText(getResources().getString(R.string.devices_management));
    }

    @Override
    public final void loadContent() {
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        // Without an after-login message nothing is loaded and url keeps whatever value it had.
        if (afterLoginMessage != null) {
            // Host and path are joined with no separator added, so the host must end, or the path
            // begin, with a slash.
            url = afterLoginMessage.getFvAppHostURL() + afterLoginMessage.getFvDevicesManagementURL();
            webView .loadUrl(url);
        }
    }

    @Override
    protected final void returnToMymenu() {
        // Goes to sub-tab 0 of the my-menu tab. activity stays null if setupTitle has not run.
        activity.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
    }

    @Override
    protected final void configureWebView() {
        super.configureWebView();

        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
    }

    @Override
    public final String getScreenName() {
        return "DEVICES_MANAGEMENT";
    }

}
