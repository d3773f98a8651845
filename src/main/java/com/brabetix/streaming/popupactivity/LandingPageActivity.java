/*
 * Shows a web page full screen in a WebView and hands a result back to the caller when it closes.
 * onCreate reads the URL, the close-button flag and an optional announcement from the Intent,
 * publishes a PopupActivityToken in UserSession, and sets up the WebView and its clients; onResume
 * then loads the URL once. The screen closes when the page navigates to a URL ending in the
 * webview_close string, when the close button is tapped, or when an ActivityResultPendingEvent
 * supplies a custom result. File uploads go through a system chooser started with request code 1
 * and answered in onActivityResult, and back presses are ignored.
 */
package com.brabetix.streaming.popupactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.event.ActivityResultPendingEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.popupactivity.model.PopupActivityToken;
import com.brabetix.streaming.popupannouncement.dialog.PopupAnnouncementDialog;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncement;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.CustomizeJSInterface;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.view.DefaultFontSetter;

public class LandingPageActivity extends Activity {

    @BindView(R.id.landing_close)
    ImageView close;

    @BindView(R.id.landing_webview)
    WebView mWebView;

    private ProgressDialog loadingDialog;

    private String landingPageUrl;
    private ValueCallback<Uri> singleFileCallback;
    /**
     * Holds the page's pending upload callback between onShowFileChooser and onActivityResult; it
     * must receive exactly one value, which is why an older one is answered with null before it is
     * replaced.
     */
    private ValueCallback<Uri[]> multiFileCallback;
    private String pendingFilePath;
    private boolean singleFileMode;
    /**
     * Set when a file chooser opens; while it is set, the next intercepted navigation is dropped
     * and the flags are reset instead of loading it.
     */
    private boolean closeRequested;
    /**
     * Keeps onResume from reloading the page, because onResume runs again when the chooser
     * activity returns.
     */
    private boolean urlLoaded = false;
    /**
     * Set by the event handler so that closeLandingPage keeps the event's result instead of
     * overwriting it with RESULT_OK.
     */
    private boolean resultAlreadySet = false;
    private PopupAnnouncement announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated instance finishes with RESULT_CANCELED before any view or WebView setup, so
        // nothing below runs for a restored instance.
        if (savedInstanceState != null) {
            //re-instate, no longer valid.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // ใช้ font ให้
        this.setContentView(R.layout.activity_popup_landing);
        getApplicationContext();
        DefaultFontSetter.applyDefaultFont("SERIF");

        ButterKnife.bind(this);

        this.landingPageUrl = this.getIntent().getStringExtra("LANDING_PAGE_URL");
        boolean showClose = this.getIntent().getBooleanExtra("SHOW_CLOSE_BUTTON", true);
        announcement = (PopupAnnouncement) getIntent().getSerializableExtra("ANNOUNCEMENT_TEXT");

        // The session token carries the URL and whether the close button is shown;
        // closeLandingPage clears both fields and removes it from the session.
        PopupActivityToken info = new PopupActivityToken();
        info.token = landingPageUrl;
        info.valid = showClose;

        UserSession.getInstance().popupHandler = info;

        // Built from the WebView's context, so ButterKnife.bind must run first or mWebView would
        // still be null here.
        loadingDialog = new ProgressDialog(mWebView.getContext());
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        this.close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        mWebView.clearCache(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setBlockNetworkLoads(false);
        // Prepare & set user-agent
        String ua = mWebView.getSettings().getUserAgentString();
        // Every "Safari" substring is removed and a suffix is appended; for example, a token
        // "Safari/x" becomes "/x", and the string ends with "-StreamingAndroid" plus AppInfo's
        // suffix.
        ua = ua.replace("Safari", "");
        ua += "-StreamingAndroid" + AppInfo.getUserAgentSuffix(this);
        mWebView.getSettings().setUserAgentString(ua);

        String path = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        mWebView.getSettings().setDatabasePath(path);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("OPEN_URL ", "shouldOverrideUrlLoading " + url);
                // Navigations load in this same WebView, and true is always returned, so links
                // never leave the app; right after a file chooser opens, the navigation is dropped
                // and the flags are cleared instead.
                if (!closeRequested) {
                    view.loadUrl(url);
                } else {
                    loadingDialog.dismiss();
                    resetFlags();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dismiss call is wrapped so that an exception from the dialog is only printed
                // and the page callback keeps running.
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A page asks to close by navigating to any URL ending in the webview_close
                // string; the screen closes and the base callback is skipped.
                if (url.endsWith(LandingPageActivity.this.getString(R.string.webview_close))) {
                    closeLandingPage();
                    return;
                }

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                if (AppInfo.isDevTier()) {
                    handler.proceed();
                }
            }
        });

        // Make sure we reset any pending states etc.
        this.resetFlags();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                closeRequested = true;

                // A still-pending earlier callback is answered with null first, because WebView
                // will not offer a new chooser until the previous callback has received a value.
                if (multiFileCallback != null) {
                    multiFileCallback.onReceiveValue(null);
                }
                multiFileCallback = filePathCallback;

                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setType("image/*");

                // With no extra initial intents, the chooser lists only the GET_CONTENT handlers
                // for images.
                Intent[] intentArray = new Intent[0];

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // onActivityResult matches request code 1 to route the pick back to the stored
                // callback; returning true tells WebView that the app handles the chooser.
                startActivityForResult(chooserIntent, 1);
                return true;
            }
        });

        // Exposes CustomizeJSInterface to page script under the name held in
        // js_interface_class_name.
        mWebView.addJavascriptInterface(new CustomizeJSInterface(this, mWebView), getString(R.string.js_interface_class_name));

        // The announcement extra is optional; when it is present, its dialog is shown over the
        // page.
        if (announcement != null) {
            PopupAnnouncementDialog.show(this, ApiClient.instance, announcement.getMessage(),
                    announcement.getUrl());
        }
    }

    private void resetFlags() {
        this.singleFileMode = false;
        this.closeRequested = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {

        if (this.singleFileMode) {
            if (requestCode == 1) {
                if (this.singleFileCallback != null) {
                    Uri uri = null;

                    if (resultIntent != null && resultCode == Activity.RESULT_OK) {
                        // This is the Intent returned by the chooser we started above,
                        // containing the return result, we need to extract the URI from
                        // it and pass it to the singleFileCallback.
                        uri = resultIntent.getData();
                    }

                    this.singleFileCallback.onReceiveValue(uri);
                    this.singleFileCallback = null;
                }
            }
        } else {

            // A cancelled or empty pick still sends null so that the page's upload call completes,
            // and the callback is cleared so a later chooser starts fresh; any other request code
            // goes to the superclass.
            if (requestCode == 1 && this.multiFileCallback != null) {
                Uri[] results = null;

                // Check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (resultIntent == null) {
                        if (this.pendingFilePath != null) {
                            results = new Uri[]{Uri.parse(this.pendingFilePath)};
                        }
                    } else {
                        // Only the single data URI is read, so the array passed back holds at most
                        // one file.
                        String dataString = resultIntent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

                this.multiFileCallback.onReceiveValue(results);
                this.multiFileCallback = null;
            } else {
                super.onActivityResult(requestCode, resultCode, resultIntent);
            }
        }
    }

    /**
     * The event's requestCode is passed as the result code, together with its intent;
     * resultAlreadySet stops closeLandingPage from replacing them.
     */
    public void onEventMainThread(ActivityResultPendingEvent realRequestCode) {

        this.setResult(realRequestCode.requestCode, realRequestCode.intent);
        this.resultAlreadySet = true;
        this.closeLandingPage();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate, guarded by urlLoaded, gives exactly one load for
        // each instance.
        if (!urlLoaded) {
            mWebView.loadUrl(landingPageUrl);
            urlLoaded = true;
        }

        // Paired with the pause in onPause, so the API dispatcher is suspended whenever this
        // screen is not in front.
        ApiClient.instance.dispatcher.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        ApiClient.instance.dispatcher.pause();
    }

    // Disable back key
    @Override
    public void onBackPressed() {

    }

    /**
     * Clears the fields of the shared token object before dropping the session reference, so any
     * other holder of that object sees it as invalid. It sets RESULT_OK with an empty intent
     * unless the event already set a result. Calling overridePendingTransition right after finish
     * makes the exit use the slide-out-to-bottom animation.
     */
    @OnClick(R.id.landing_close)
    public void closeLandingPage() {

        PopupActivityToken token = UserSession.getInstance().popupHandler;
        if (token != null) {
            token.token = null;
            token.valid = false;
        }
        UserSession.getInstance().popupHandler = null;
        if (!this.resultAlreadySet) {
            this.setResult(Activity.RESULT_OK, new Intent());
        }
        this.finish();
        this.overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);
    }
}
