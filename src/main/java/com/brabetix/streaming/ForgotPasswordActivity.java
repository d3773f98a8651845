/*
 * Shows the forgot-password web page in a WebView under a back bar. onCreate binds the views with
 * ButterKnife and configures the WebView. It installs a client that keeps same-scheme, same-host
 * links inside the view, hands other links to external apps and closes on the cancel URL. It also
 * installs a chrome client that turns JavaScript alerts into native dialogs. The start URL is
 * built from string resources and the tier name and saved as pageBaseUri for isPageUrl, and
 * leaving always goes through onBackPressed.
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
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.DialogUtil;
import com.brabetix.streaming.util.WebAppInterface;

public class ForgotPasswordActivity extends Activity {
  /**
   * Cast from the application context; only its tierName is read.
   */
  private StreamingApplication application;
  /**
   * Shared progress dialog for page loads; every show and dismiss of it is wrapped so that
   * exceptions are swallowed.
   */
  private ProgressDialog progressDialog;
  /**
   * Its scheme and host are the reference for isPageUrl; while it is null, no URL counts as a page
   * URL.
   */
  private Uri pageBaseUri;

  @BindView(R.id.pre_login_back_menu)
  TextView backMenu;

  @BindView(R.id.pre_login_webview)
  WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pre_login_webview);
    ButterKnife.bind(this);

    backMenu.setText(getString(R.string.title_forgot_password));
    progressDialog = DialogUtil.createProgressDialog(webView.getContext());
    application = (StreamingApplication) getApplicationContext();

    // Clear cache
    webView.clearCache(true);

    // Enable JavaScript and some settings
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setSupportZoom(false);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setBlockNetworkLoads(false);
    webView.getSettings().setUseWideViewPort(true);

    webView.setWebViewClient(
        new WebViewClient() {

          private static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
          }

          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String cancelUrl = getString(R.string.webview_cancel);

            // The cancel marker is matched as a URL suffix and closes the screen instead of
            // loading a page.
            if (url.endsWith(cancelUrl)) {
              backToMain();
              return false;
            } else if (!isPageUrl(url)) {
              try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
              } catch (ActivityNotFoundException ignored) {
              }
              return true;
            } else {
              // Same-site links are loaded explicitly in this WebView after any spinner is
              // dismissed.
              ProgressDialog pDialog = progressDialog;
              try {
                pDialog.dismiss();
              } catch (Exception ignored) {
              }
              view.loadUrl(url);
              return true;
            }
          }

          @Override
          public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Lets the load continue past a certificate error only when AppInfo.isDevTier() is
            // true.
            if (AppInfo.isDevTier()) {
              handler.proceed();
            }
          }

          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ProgressDialog pDialog = progressDialog;
            try {
              pDialog.dismiss();
            } catch (Exception ignored) {
            }

            // Close and cancel URLs get no spinner and skip the superclass call, since they end
            // the flow rather than show a page.
            if (!url.endsWith(getString(R.string.webview_close))
                && !url.endsWith(getString(R.string.webview_cancel))) {
              pDialog = progressDialog;
              try {
                pDialog.show();
              } catch (Exception ignored) {
              }

              super.onPageStarted(view, url, favicon);
            }
          }

          @Override
          public void onPageFinished(WebView view, String url) {
            ProgressDialog pDialog = progressDialog;
            try {
              pDialog.dismiss();
            } catch (Exception ignored) {
            }

            super.onPageFinished(view, url);
          }

          @Override
          public void onReceivedError(
              WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            ProgressDialog pDialog = progressDialog;
            try {
              pDialog.dismiss();
            } catch (Exception ignored) {
            }

            // Shows the error description in an alert whose button only dismisses it.
            AlertHelper.showErrorAlert(
                view.getContext(),
                description,
                (dialog, which) -> dismissDialog(dialog, which),
                false);
          }
        });

    webView.setWebChromeClient(
        new WebChromeClient() {
          private static void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
          }

          @Override
          public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder
                .setTitle("Alert")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                    "OK", (dialog, which) -> dismissDialog(dialog, which));
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirming right away lets the page's alert() call return before the user taps OK.
            result.confirm();
            return true;
          }
        });

    String ua = webView.getSettings().getUserAgentString();
    // Removes every "Safari" token, then appends "-StreamingAndroid" plus the app suffix to the
    // agent string.
    ua = ua.replace("Safari", "");
    webView.getSettings().setUserAgentString(ua + "-StreamingAndroid" + AppInfo.getUserAgentSuffix(this));

    webView.addJavascriptInterface(
        new WebAppInterface(this, webView), getString(R.string.js_interface_class_name));

    getIntent().getStringExtra("brokerId");
    // Start URL is url_https + tierName + url_forgotpassword, joined with no separator added.
    String forgotPassUrl = getString(R.string.url_https) + application.tierName
        + getString(R.string.url_forgotpassword);
    pageBaseUri = Uri.parse(forgotPassUrl);
    webView.loadUrl(forgotPassUrl);
  }

  /**
   * Returns true only when the URL's scheme and host match pageBaseUri's, ignoring case. Path and
   * query are not compared, so another page on the same host counts, while the same host over a
   * different scheme does not.
   */
  private boolean isPageUrl(String url) {
    if (pageBaseUri == null || url == null) {
      return false;
    }
    Uri uri = Uri.parse(url);
    return pageBaseUri.getScheme() != null
        && pageBaseUri.getScheme().equalsIgnoreCase(uri.getScheme())
        && pageBaseUri.getHost() != null
        && pageBaseUri.getHost().equalsIgnoreCase(uri.getHost());
  }

  /**
   * Bound to the back bar and also called when the cancel URL is reached.
   */
  @OnClick(R.id.pre_login_back_menu)
  public void backToMain() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // Finishes with the incoming screen held still while this one slides out to the bottom.
    finish();
    overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);
  }
}
