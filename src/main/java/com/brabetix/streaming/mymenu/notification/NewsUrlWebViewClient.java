/*
 * Keeps link navigation inside the WebView by loading each requested URL into that same view.
 */
package com.brabetix.streaming.mymenu.notification;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NewsUrlWebViewClient extends WebViewClient {

    final NotiCenterDetail detail;

    public NewsUrlWebViewClient(NotiCenterDetail detail) {
        this.detail = detail;
    }
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return false;
    }
}
