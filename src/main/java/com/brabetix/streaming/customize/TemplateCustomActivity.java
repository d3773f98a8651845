/*
 * Hosts a full-screen WebView that loads the link carried in the "webviewData" extra, taking its
 * orientation, close-button look and tracking data from that one MyMenuViewValue. onCreate must
 * run first: it reads the extra, sets up the WebView, installs handlers for JavaScript alerts,
 * image uploads and PDF downloads, and registers with the shared event bus. The image chooser
 * passes its WebView callback to onActivityResult through the filePathCallback field, which is
 * answered once and then cleared. Closing by the button or by an ActivityResultPendingEvent goes
 * through backToMain and onBackPressed, so any result is set before finish and the slide-out
 * animation runs.
 */
package com.brabetix.streaming.customize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.analytics.SenseEvent;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.event.ActivityResultPendingEvent;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.CustomWebViewClient;
import com.brabetix.streaming.util.CustomizeJSInterface;
import com.brabetix.streaming.util.FileDownloader;
import com.brabetix.streaming.util.listeners.OrientationListener;

import java.util.List;
import java.util.Map;

/**
 * Observer lets the event bus deliver onEventMainThread here, and SenseEvent lets SenseTracker
 * read the event name, tags and properties, which all come from webViewData.
 */
public class TemplateCustomActivity extends Activity implements Observer, SenseEvent {

    /**
     * Shared bus: this activity joins it in onCreate and leaves in onDestroy, and its session is
     * paused and resumed along with the activity.
     */
    private ClientApi eventBus = ApiClient.instance;

    @BindView(R.id.custom_webview)
    WebView webView;

    @BindView(R.id.custom_back)
    ImageView closeButton;

    /**
     * Null until onCreate reads the intent extra, so the SenseEvent getters below work only after
     * onCreate.
     */
    MyMenuViewValue webViewData;

    /* For file uploading */
    private final static int FILE_UPLOAD_CHOOSER = 1;
    private ValueCallback<Uri> singleFileCallback;
    /**
     * The upload callback the WebView is waiting on; at most one is pending, and it is answered in
     * onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String cameraImagePath;
    /**
     * When true, onActivityResult takes the single-Uri path and returns there for every request
     * code, so super.onActivityResult is skipped.
     */
    private boolean useSingleCallback;
    private FileDownloader clientHelper;
    private boolean chooserOpened;
    /**
     * Created only for the sensor orientations listed below and null otherwise, which is why
     * onResume and onPause check it.
     */
    private OrientationListener orientationListener;

    @SuppressWarnings("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_customize_webview);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The launching intent must carry "webviewData", because the next line dereferences it
        // without a null check.
        webViewData = (MyMenuViewValue) intent.getSerializableExtra("webviewData");

        if(webViewData.isSpecial == true) {
            closeButton.setVisibility(View.GONE);
        }

        // rowIndex is passed straight through as the requested screen orientation.
        setRequestedOrientation(webViewData.rowIndex);

        // Sensor-based orientations follow the device, but only while system auto-rotate is on
        if (webViewData.rowIndex == 4 || webViewData.rowIndex == 6 || webViewData.rowIndex == 7 || webViewData.rowIndex == 10)
        {
            orientationListener = new OrientationListener(this) {
                @Override
                public void onOrientationModeChanged(OrientationListener.OrientationMode mode) {
                    // The system auto-rotate flag is read with a default of 1, so if the setting
                    // is missing the page still rotates with the device.
                    if (Settings.System.getInt(TemplateCustomActivity.this.getContentResolver(),
                            "accelerometer_rotation", 1) == 1) {
                        setRequestedOrientation(mode.value);
                    }
                }
            };
        }

        // Registering here lets an ActivityResultPendingEvent reach onEventMainThread and close
        // this screen.
        eventBus.addObserver(this);
        clientHelper = new FileDownloader(this);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkLoads(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // Passing true also drops disk-cached files, so the page is fetched fresh on every open.
        webView.clearCache(true);

        // The "Safari" token is removed and a marker is appended, so a string ending "Mobile
        // Safari/..." becomes "Mobile /...-StreamingAndroid" followed by the app suffix.
        String userAgent = webView.getSettings().getUserAgentString().replace("Safari", "");
        webView.getSettings().setUserAgentString(userAgent + "-StreamingAndroid" + AppInfo.getUserAgentSuffix(this));
        webView.setWebViewClient(new CustomWebViewClient(this));
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only PDF downloads are acted on, and each one is saved under the fixed name
                // "pdfFile.pdf". Every other MIME type is ignored.
                if("application/pdf".equals(mimetype)){
                    ApkInstaller.downloadFile(TemplateCustomActivity.this, url, "pdfFile.pdf");
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient()
        {
            // Alert for customize template webview
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result)
            {

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                String title = "Alert";
                builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton("OK",
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

                // The alert is confirmed at once, so the page's alert() call returns without
                // waiting for OK. Returning true stops the WebView from showing its own dialog.
                result.confirm();

                return true;
            }

            // For File Upload function
            public boolean onShowFileChooser (WebView webView, ValueCallback< Uri[] > filePathCallback, FileChooserParams fileChooserParams){

                chooserOpened = true;

                // An earlier request that was never answered gets null, meaning cancelled, before
                // it is replaced.
                if(TemplateCustomActivity.this.filePathCallback != null) {
                    TemplateCustomActivity.this.filePathCallback.onReceiveValue(null);
                }

                TemplateCustomActivity.this.filePathCallback = filePathCallback;

                Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // The chooser always asks for images, whatever fileChooserParams the page sent.
                fileIntent.setType("image/*");

                Intent chooserIntent;

                // An empty initial-intents array means the chooser lists only apps that handle the
                // GET_CONTENT intent.
                Intent[] intentArray = new Intent[0];
                chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, fileIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // The pick returns in onActivityResult under FILE_UPLOAD_CHOOSER.
                startActivityForResult(chooserIntent, FILE_UPLOAD_CHOOSER);
                return true;
            }


    });

        // The page reaches CustomizeJSInterface under the name held in the js_interface_class_name
        // string resource.
        webView.addJavascriptInterface(new CustomizeJSInterface(this, webView), getString(R.string.js_interface_class_name));

        // For Switch button in Chart Redirect Page when Portrait mode
        if (webViewData.getWebviewLink().contains("C00_ChartRedirect.jsp")) {
            Drawable closeButtonDrawable = getResources().getDrawable(R.drawable.closebutton_white);
            closeButton.setImageDrawable(closeButtonDrawable);
            closeButton.setAlpha((float) 0.6);
        }

        // backToMain disables the button, so it is switched back on here for each new screen.
        closeButton.setEnabled(true);

        String url = webViewData.getWebviewLink();
        webView.loadUrl(url);
    }

    @OnClick(R.id.custom_back)
    public void backToMain() {
        // Disabling the button makes further taps do nothing while the activity finishes.
        webView.clearCache(true);
        closeButton.setEnabled(false);
        onBackPressed();
    }

    /**
     * The event's requestCode becomes this activity's result code, together with its intent, and
     * then the screen closes as if the button had been pressed.
     */
    public void onEventMainThread(ActivityResultPendingEvent event) {
        setResult(event.requestCode, event.intent);
        backToMain();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called after finish so the slide-to-bottom exit replaces the default transition.
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventBus.getSession().resume();

        // Reports this screen to SenseTracker, using the name, tags and properties that the
        // getters below take from webViewData.
        SenseTracker.getInstance().trackEvent(this, true);

        if (orientationListener != null)
            orientationListener.enable();
    }

    @Override
    protected void onPause() {
        eventBus.getSession().pause();

        super.onPause();
        if (orientationListener != null)
            orientationListener.disable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Single-callback mode: a cancelled or failed pick delivers null, and the callback is
        // cleared so it fires only once.
        if (useSingleCallback) {
            if (requestCode == FILE_UPLOAD_CHOOSER) {
                if (singleFileCallback == null) return;
                Uri uriResult = null;
                //如果上传成功,即data!=null并且resultcode是OK
                if (null != data && resultCode == RESULT_OK) {
                    uriResult = data.getData();
                }
                singleFileCallback.onReceiveValue(uriResult);
                singleFileCallback = null;
            }
            return;
        }

        // Results that are not for the chooser, or that arrive with no pending callback, go to the
        // default handling.
        if (requestCode != FILE_UPLOAD_CHOOSER || filePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        // Stays null on cancel, which the WebView treats as no file chosen. For example, a picked
        // gallery image gives a data string that becomes a one-element array.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {

            // If there is not data, then we may have taken a photo
            if (data == null) {
                // With no returned data, the path in cameraImagePath is used when it is set.
                if (cameraImagePath != null) {
                    results = new Uri[]{Uri.parse(cameraImagePath)};
                }
            } else {
                String dataString = data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        filePathCallback.onReceiveValue(results);
        // Clearing the callback stops the next chooser from cancelling an already answered
        // request.
        filePathCallback = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        eventBus.removeObserver(this);
    }

    @Override
    public final String getEventName() {
        // Delegates to webViewData, as do getTags and getProperties.
        return webViewData.getEventName();
    }

    @Override
    public final List<String> getTags() {
        return webViewData.getTags();
    }

    @Override
    public final Map<String, String> getProperties() {
        return webViewData.getProperties();
    }
}
