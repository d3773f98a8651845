/*
 * Handles navigation, loading feedback and load errors for a WebView shown by an activity. Every
 * URL change passes through shouldOverrideUrlLoading, which handles it natively, loads it back
 * into the same view, or hands it to another app. onPageStarted and onPageFinished share the
 * loading flag so one reused progress dialog is shown and hidden only after a one-second quiet
 * period. The SSL and load-error callbacks stop or clear the page and tell the user.
 */
package com.brabetix.streaming.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Custom WebViewClient that implements onPageFinished method
 */
public class CustomWebViewClient extends WebViewClient {
    //<editor-fold defaultstate="collapsed" desc="Property(s)">
    private ProgressDialog progressDialog;

    private Activity activity;
    /**
     * True from onPageStarted until onPageFinished or dismissProgress; the delayed dismiss reads
     * it so it never hides the dialog of a page that started in the meantime.
     */
    private boolean loading = false;
    private ClientApi errorReporter = ApiClient.instance;
    /**
     * When true, the activity is finished after a URL is handed to an external app, whether or not
     * that launch succeeded.
     */
    private boolean finishOnError;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Constructor">
    public CustomWebViewClient(Activity activity) {
        this(activity, true);
    }

    public CustomWebViewClient(Activity activity, boolean finishOnError) {
        this.activity = activity;
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Loading. Please wait...");
        this.finishOnError = finishOnError;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Method(s)">
    public final void dismissProgress() {
        loading = false;
        progressDialog.dismiss();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL ending in the cancel marker string clears the cache and acts as a back press
        // instead of loading.
        if (url.endsWith(activity.getString(R.string.webview_cancel))) {
            view.clearCache(true);
            activity.onBackPressed();
            return true;
        } else if (url.startsWith("mailto:")) {
            MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
            i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getBody());
            i.putExtra(Intent.EXTRA_CC, mt.getCc());
            i.setType("message/rfc822");
            Intent chooser = Intent.createChooser(i, "Send Email");
            activity.startActivity(chooser);
            return true;
        } else if (url.startsWith("intent:")) {
            try {
                // An intent: URL is used only for its browser_fallback_url extra, which is handled
                // as a new URL by recursion; without that extra, or when parsing fails, the intent
                // URL falls through to the host check below.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent.hasExtra("browser_fallback_url")) {
                    return shouldOverrideUrlLoading(view, intent.getStringExtra("browser_fallback_url"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every path returns true, so the WebView never loads a URL by itself: allowed hosts are
        // loaded into this view, except URLs containing .pdf in any case, which are downloaded
        // under a fixed file name.
        if (ThemeFiles.isHostAllowed(url)) {
            if (url.toLowerCase().contains(".pdf")) {
                ApkInstaller.downloadFile(activity, url, "pdfFile.pdf");
            } else {
                // Open link in this webview
                view.loadUrl(url);
            }
            return true;
        } else {
            try {
                // Other hosts go to whichever app handles ACTION_VIEW; a failed launch is only
                // logged.
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so with finishOnError the activity closes even when no app
                // could open the URL.
                if (activity != null && finishOnError) {
                    activity.finish();
                }
            }
            return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loading = true;
        try {
            // A failure to show the dialog is logged and never stops the page load.
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        loading = false;
        // After each load, the last selected symbol, if any, is passed to the page by calling its
        // setWebSymbol function.
        if (UserSession.getInstance().lastSelectedSymbol != null && UserSession.getInstance().lastSelectedSymbol.length() > 0) {
            view.loadUrl("javascript:setWebSymbol('" + UserSession.getInstance().lastSelectedSymbol + "')");
        }
        super.onPageFinished(view, url);

        try {
            // Dismiss the progress dialog a second later unless another page has started loading.
            Handler handler = new Handler();
            // Example: a redirect that starts within the second sets loading back to true, so this
            // run leaves the dialog for the next page's own finish.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (!loading) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // On dev builds the certificate error is ignored and loading continues; otherwise the load
        // stops, the dialog closes and an ErrorEvent with the not-secure message is posted on the
        // error reporter's session.
        if (AppInfo.isDevTier()) {
            handler.proceed();
        } else {
            view.stopLoading();
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
            errorReporter.getSession().post(new ErrorEvent("Error", activity.getString(R.string.msg_certificate_not_secure)));
        }
    }

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
        ClientApi client = ApiClient.instance;
        Request.Builder reqBuilder;
        try {
            // The failing URL is requested again with the app's HTTP client to decide whether to
            // show an error; a URL OkHttp cannot parse throws here and ends the handling without
            // any alert.
            reqBuilder = new Request.Builder().url(failingUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        // Callbacks arrive on an OkHttp background thread, so both UI paths are posted with
        // runOnUiThread.
        client.getHttpClient().newCall(reqBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(() -> showConnectionErrorOnFailure(view));
                }
            }

            // Any response except one whose Content-Type is exactly application/pdf (case
            // ignored), including a successful one, shows the error; a PDF type with a parameter
            // suffix also counts as non-PDF.
            @Override
            public void onResponse(Call call, Response response) {

                // Unless the failing URL serves a PDF file, display the error window with a predefined message.
                if ("application/pdf".equalsIgnoreCase(response.header("Content-Type"))) {
                    // No Action. If this page display PDF file.
                } else if (activity != null) {
                    activity.runOnUiThread(() -> {
                        showConnectionError(view);
                    });
                }
            }

            private void showConnectionError(WebView view) {
                try {
                    String errMsg = AppContextHolder.getString(R.string.msg_cannot_connect_server_please_try_again);
                    try {
                        AlertHelper.showErrorAlert(activity, errMsg, null, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The page is cleared to about:blank after the alert, even when showing the
                    // alert failed.
                    view.loadUrl("about:blank");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            private void showConnectionErrorOnFailure(WebView view) {
                try {
                    String errMsg = AppContextHolder.getString(R.string.msg_cannot_connect_server_please_try_again);
                    try {
                        AlertHelper.showErrorAlert(activity, errMsg, null, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    view.loadUrl("about:blank");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    //</editor-fold>
}
