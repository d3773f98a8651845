/*
 * Hosts a WebView that loads the URL passed in the launching intent's "EXTRA_URL" extra, with
 * JavaScript enabled and a WebAppInterface object exposed to the page. ButterKnife binds the
 * layout views first in onCreate, then the settings, user agent, JavaScript bridge and clients are
 * set up before any page loads. The close button finishes the activity.
 */
package com.brabetix.streaming;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.WebAppInterface;

/**
 * Activity for get string session token
 */
public class SSOSessionTokenActivity extends Activity {
    @BindView(R.id.pre_login_back_menu)
    TextView backMenu;
    @BindView(R.id.pre_login_webview)
    WebView webView;
    @BindView(R.id.btn_close)
    View btnClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login_webview);
        ButterKnife.bind(this);
        // These settings are applied before loadUrl at the end, so the first page already runs
        // with JavaScript, zoom and a wide viewport.
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setUseWideViewPort(true);
        webView.clearCache(true);
        // Every "Safari" substring is removed before the tag is appended, so "... Mobile
        // Safari/537.36" becomes "... Mobile /537.36-StreamingAndroid" followed by the AppInfo
        // suffix.
        String userAgent = webSettings.getUserAgentString().replace("Safari", "");
        webView.getSettings().setUserAgentString(userAgent + "-StreamingAndroid" + AppInfo.getUserAgentSuffix(this));
        // Page scripts reach the WebAppInterface methods through the global name read from
        // js_interface_class_name.
        webView.addJavascriptInterface(new WebAppInterface(this,webView), getString(R.string.js_interface_class_name));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (AppInfo.isDevTier()) {
                    handler.proceed();
                }
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // The layout is shared with a back menu, but here only the close button is shown.
        backMenu.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        // With no extra, nothing is loaded and the WebView stays blank.
        String url = getIntent().getStringExtra("EXTRA_URL");
        if (url != null)
            webView.loadUrl(url);
    }

    /**
     * The generated view binding calls this from a debounced click listener on btn_close.
     */
    @OnClick(R.id.btn_close)
    public void close() {
        finish();
    }
}
