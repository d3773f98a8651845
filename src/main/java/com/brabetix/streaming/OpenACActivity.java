/*
 * Runs the account-opening web flow inside a WebView. onCreate sets up the view and wires a
 * WebViewClient that routes navigation and a WebChromeClient that shows JavaScript alerts as
 * native dialogs. It then attaches a WebAppInterface bridge and loads the opening page, whose URL
 * is built from the https prefix, app.tierName and InitData.openAccResponsiveStyle. URLs ending in
 * the cancel or close markers leave through backToMain, and close first calls
 * LoginActivity.markOpenAccountSuccess. All page callbacks share progressDialog: it is shown on
 * page start and dismissed on finish, error or intercepted navigation.
 */
package com.brabetix.streaming;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.prelogin.InitData;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.DialogUtil;
import com.brabetix.streaming.util.WebAppInterface;

public class OpenACActivity extends Activity {

    /**
     * Cast from the application context in onCreate; its tierName is the host part of every URL
     * this screen builds or checks.
     */
    StreamingApplication app;

    @BindView(R.id.pre_login_webview)
    WebView webView;
    @BindView(R.id.pre_login_back_menu)
    TextView backMenu;
    /**
     * Every show and dismiss on this dialog is wrapped in a catch-all, so an exception from the
     * dialog never escapes a WebView callback.
     */
    private ProgressDialog progressDialog;

    private int backClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login_webview);
        // Binding fills webView and backMenu; every later line in onCreate dereferences them, so
        // this call must come first.
        ButterKnife.bind(this);

        backMenu.setText(getString(R.string.title_registration));

        progressDialog = DialogUtil.createProgressDialog(webView.getContext());
        app = (StreamingApplication) getApplicationContext();

        // Passing true also clears disk-cached files, so each visit fetches the flow's pages
        // afresh.
        webView.clearCache(true);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Cancel leaves without recording success, while close records it first; returning
                // true keeps the WebView from loading either marker URL.
                if (url.endsWith(getString(R.string.webview_cancel))) {
                    backToMain();
                    return true;
                }
                if (url.endsWith(getString(R.string.webview_close))) {
                    LoginActivity.markOpenAccountSuccess();
                    backToMain();
                    return true;
                }
                // Other sites open in the browser, away from the JavaScript interface of the broker's pages.
                String host = Uri.parse(url).getHost();
                // The allowed host is what Uri parses from the https prefix plus tierName,
                // compared ignoring case. A URL without that prefix, with no host, or with another
                // host goes to an ACTION_VIEW intent, and if no app handles it the page simply
                // stays where it is.
                if (!url.startsWith(getString(R.string.url_https)) || host == null
                        || !host.equalsIgnoreCase(Uri.parse(getString(R.string.url_https) + app.tierName).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }

                // In-scope URLs are loaded explicitly into this WebView, and returning true stops
                // the default handling from loading them again.
                try {progressDialog.dismiss();}catch (Exception ex){}
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Certificate errors are let through only on the dev tier; otherwise the default
                // handler cancels the load.
                if(AppInfo.isDevTier())
                    handler.proceed(); // Ignore SSL certificate errors
                else
                    super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {

                try {progressDialog.dismiss();}catch (Exception ex){}
                // The close marker is checked here too, so a page start on it records success and
                // leaves even when shouldOverrideUrlLoading did not intercept it. Returning early
                // skips showing the dialog.
                if (url.endsWith(getString(R.string.webview_close))) {
                    LoginActivity.markOpenAccountSuccess();
                    backToMain();
                    return;
                }
                // Here a cancel URL only returns with the dialog dismissed; it does not leave the
                // screen from this callback.
                if (url.endsWith(getString(R.string.webview_cancel))) {
                    return;
                }

                try {progressDialog.show();}catch (Exception ex){}

                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {progressDialog.dismiss();}catch (Exception ex){}
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode,description,failingUrl);
                try {progressDialog.dismiss();}catch (Exception ex){}

                AlertHelper.showErrorAlert(
                        view.getContext(),
                        description,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // The retry URL omits the responsive-style suffix that onCreate
                                // appends, and it is loaded only when the WebView's current URL
                                // differs from it.
                                String url = getString(R.string.url_https)+app.tierName+getString(R.string.url_openac);

                                if(!webView.getUrl().equals(url))
                                    webView.loadUrl(url);
                            }
                        }
                        ,false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("Alert")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                // The native dialog does not block the page: result.confirm() runs at once, so the
                // script resumes before the user taps OK. Returning true marks the alert as
                // handled.
                result.confirm();
                return true;
            }
        });


        String userAgent = webView.getSettings().getUserAgentString();
        // Every occurrence of "Safari" is removed before the tag and AppInfo's suffix are
        // appended. For example, an agent ending "Safari/X" ends as "/X-StreamingAndroid" plus the
        // suffix.
        userAgent = userAgent.replace("Safari", "");
        webView.getSettings().setUserAgentString(userAgent + "-StreamingAndroid"+ AppInfo.getUserAgentSuffix(this));

        WebAppInterface webAppInterface = new WebAppInterface(this, this.webView);
        // The bridge is registered before loadUrl, so the first page can call it under the name
        // from js_interface_class_name.
        webView.addJavascriptInterface(webAppInterface, getString(R.string.js_interface_class_name));

        String url = getString(R.string.url_https)+app.tierName+getString(R.string.url_openac)+ InitData.openAccResponsiveStyle;

        webView.loadUrl(url);
    }

    @OnClick(R.id.pre_login_back_menu)
    public void backToMain()
    {
        new StringBuilder("i = ").append(backClickCount++).append(webView.getUrl());
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        this.finish();
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);
    }
}
