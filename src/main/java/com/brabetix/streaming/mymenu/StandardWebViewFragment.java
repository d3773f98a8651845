/*
 * Inflates a title bar, a back button and a WebView, configures the WebView once per view, and
 * leaves the title and content to subclasses. setupTitle runs once when the view is built, while
 * loadContent runs on every resumeFragment, so the page reloads each time the tab is shown. The
 * back button calls returnToMymenu, which subclasses may override to choose another page.
 */
package com.brabetix.streaming.mymenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.CustomWebViewClient;
import com.brabetix.streaming.util.CustomizeJSInterface;
import com.brabetix.streaming.view.StreamingSubTabFragment;

/**
 * A my-menu page that shows one web page under a title bar with a back button. Subclasses set the
 * title in {@link #setupTitle()} and build {@link #url} and load it in {@link #loadContent()},
 * which runs each time the page is resumed.
 */
public abstract class StandardWebViewFragment extends StreamingSubTabFragment {

    protected TextView title;
    protected WebView webView;
    /**
     * Written by loadContent before it loads; null until the first resume.
     */
    protected String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_standard_webview, container, false);
        title = view.findViewById(R.id.tv_std_mo_webview_title);
        webView = view.findViewById(R.id.std_mo_webview);
        ImageView backButton = view.findViewById(R.id.btn_std_mo_webview_back);
        backButton.setOnClickListener(v -> returnToMymenu());

        // Both calls need title and webView, so they come after the lookups; setupTitle may also
        // use getActivity(), as SenseWebPageFragment does.
        configureWebView();
        setupTitle();
        return view;
    }

    @Override
    public void resumeFragment() {
        // Super runs first, so the subclass loads its page only after the superclass has resumed.
        super.resumeFragment();
        loadContent();
    }

    /**
     * Sets the text of {@link #title}.
     */
    protected abstract void setupTitle();

    /**
     * Builds {@link #url} and loads it into {@link #webView}.
     */
    protected abstract void loadContent();

    /**
     * Back button. The pages opened from Settings go back to Settings (page 3 of my menu).
     */
    protected void returnToMymenu() {
        ((MainActivity) getActivity()).navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 3, false);
    }

    /**
     * Pages are broker web pages: scripts and DOM storage on, links handled by CustomWebViewClient
     * (which keeps this activity open on errors), pinch zoom. The pages call back through the
     * CustomizeJSInterface (back to Settings, auto-position disclaimer accepted or denied), which
     * moves the parent MyMenuFragment's pager.
     */
    protected void configureWebView() {
        WebSettings settings = webView.getSettings();
        // Scripts must be on for the pages to call into the JS interface added below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        CustomWebViewClient webViewClient = new CustomWebViewClient(getActivity(), false);
        webView.setWebViewClient(webViewClient);
        CustomizeJSInterface jsInterface = new CustomizeJSInterface(getActivity(), webView);
        // The cast assumes the parent is a MyMenuFragment; any other parent makes it throw
        // ClassCastException.
        jsInterface.setMyMenuFragment((MyMenuFragment) getParentFragment());
        jsInterface.setWebViewClientForClearProgressBar(webViewClient);
        // The interface's JavaScript name comes from a string resource, so it must match the name
        // the pages call.
        webView.addJavascriptInterface(jsInterface, getString(R.string.js_interface_class_name));
    }
}
