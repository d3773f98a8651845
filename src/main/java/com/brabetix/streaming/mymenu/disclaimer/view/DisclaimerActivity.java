/*
 * Loads a disclaimer page in a WebView and turns the page's JavaScript accept call into an
 * activity result. onCreate reads the MyMenuViewValue extra, sets RESULT_CANCELED as the default,
 * sets up the WebView and its JavaScript bridge, and only then loads the link. acceptDisclaimer
 * replaces that default with RESULT_OK and finishes. The bridge callback is posted to the UI
 * thread with runOnUiThread before it touches the activity.
 */
package com.brabetix.streaming.mymenu.disclaimer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.CustomWebViewClient;
import com.brabetix.streaming.util.CustomizeJSInterface;

/**
 * Shows the disclaimer page named by the "WEBVIEW_URL_DISCLAIMER" extra. When the page calls the
 * JavaScript interface's acceptDisclaimer, the activity finishes with RESULT_OK and hands the
 * "TWO_FA_DISCLAIMER_DATA" extra (if any) back to the caller; closing it any other way gives
 * RESULT_CANCELED.
 */
public class DisclaimerActivity extends Activity {

    @BindView(R.id.custom_webview)
    WebView webView;

    @BindView(R.id.custom_back)
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_customize_webview);
        ButterKnife.bind(this);

        // The extra is required; without it disclaimerValue is null and the isSpecial check below
        // throws.
        MyMenuViewValue disclaimerValue = (MyMenuViewValue) getIntent().getSerializableExtra("WEBVIEW_URL_DISCLAIMER");
        // Special pages (all disclaimers are) have no close button: the page's own cancel link
        // closes them through CustomWebViewClient.
        if (disclaimerValue.isSpecial) {
            closeButton.setVisibility(View.GONE);
        }
        // Set before the page loads, so every exit other than acceptDisclaimer, including the back
        // key, reports a cancel.
        setResult(RESULT_CANCELED);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(this));
        CustomizeJSInterface jsInterface = new CustomizeJSInterface(this, webView);
        // Registered before addJavascriptInterface and loadUrl, so the page can call the action as
        // soon as it runs.
        jsInterface.setJavaScriptAction(() -> runOnUiThread(this::acceptDisclaimer));
        webView.addJavascriptInterface(jsInterface, getString(R.string.js_interface_class_name));

        webView.loadUrl(disclaimerValue.getWebviewLink());
    }

    private void acceptDisclaimer() {
        Intent result = new Intent();
        // Hands the caller's 2FA data back unchanged; when the caller sent none, the result Intent
        // carries no extras.
        if (getIntent().hasExtra("TWO_FA_DISCLAIMER_DATA")) {
            result.putExtra("TWO_FA_DISCLAIMER_DATA", getIntent().getSerializableExtra("TWO_FA_DISCLAIMER_DATA"));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @OnClick(R.id.custom_back)
    public void backToMain() {
        // Disabled first, so a second tap cannot call onBackPressed again while the activity is
        // finishing.
        closeButton.setEnabled(false);
        onBackPressed();
    }
}
