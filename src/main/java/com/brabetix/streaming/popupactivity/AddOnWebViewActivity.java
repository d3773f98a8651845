/*
 * Loads the URL from its intent into a WebView with JavaScript and DOM storage turned on. Before
 * that, it can send an analytics event passed in the same intent, and the back image closes the
 * activity. ButterKnife binds the views after setContentView, before either field is used.
 */
package com.brabetix.streaming.popupactivity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.analytics.SenseEvent;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tns.R;

/**
 * Shows one add-on page (for example an order's detail page) given by the "detailPageURL" extra.
 * An optional "EXTRA_SENSE_ANALYTICS_LOG" event is tracked when the page opens.
 */
public class AddOnWebViewActivity extends Activity {

    @BindView(R.id.custom_webview)
    WebView webView;

    @BindView(R.id.custom_back)
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_on_webview);
        ButterKnife.bind(this);

        // getSerializableExtra returns null when the extra is absent; an extra of any other
        // Serializable type would throw ClassCastException at this cast.
        SenseEvent event = (SenseEvent) getIntent().getSerializableExtra("EXTRA_SENSE_ANALYTICS_LOG");
        if (event != null) {
            SenseTracker.getInstance().trackEvent(event, true);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this view rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("detailPageURL");
        // Without the extra the WebView stays empty, but the activity still opens.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.custom_back)
    public void backToMain() {
        // Closes only this activity, so the screen that started it shows again.
        finish();
    }
}
