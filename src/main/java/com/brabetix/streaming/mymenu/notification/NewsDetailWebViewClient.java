/*
 * Drives the news detail WebView for NotiCenterDetail. A link whose URL ends with the
 * webview_cancel string resource returns the user to the list. Other links load in the same
 * WebView with the shared loading view shown. Page start and finish show and hide that view, and a
 * load error hides it and raises an alert whose button also returns to the list.
 */
package com.brabetix.streaming.mymenu.notification;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;

public final class NewsDetailWebViewClient extends WebViewClient {

    final NotiCenterDetail detail;

    public NewsDetailWebViewClient(NotiCenterDetail detail) {
        this.detail = detail;
    }


    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The cancel marker is matched as a suffix, so any URL ending with that string counts,
        // whatever comes before it.
        if (url.endsWith(detail.fragment.getActivity().getString(R.string.webview_cancel))) {
            detail.gotoNewsListPage();
            // Returning false lets the WebView go on loading this URL itself after the list tab is
            // shown.
            return false;
        }else{
            detail.loadingView.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            // Returning true tells the WebView that the loadUrl call above has taken over this
            // load.
            return true;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {

            // Any exception from toggling the loading view is swallowed, so the superclass
            // callback below still runs.
            detail.loadingView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {

        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        try {

            detail.loadingView.setVisibility(View.GONE);
        } catch (Exception ex) {

        }
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        detail.loadingView.setVisibility(View.GONE);
        AlertHelper.showErrorAlert(view.getContext(), description, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                detail.gotoNewsListPage();
            }
        }, false);
    }

    @Override
    public final void onReceivedSslError(
            WebView view, SslErrorHandler handler, SslError error) {
        if (AppInfo.isDevTier()) {
            handler.proceed();
        }
    }
}
