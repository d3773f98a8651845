/*
 * Lets a WebView's JavaScript drive the native app through the @JavascriptInterface methods:
 * dialogs, the current symbol, buy/sell and quote screens, browsers, chart screenshot sharing and
 * auto-position disclaimer answers. Most requests are routed by the type of the held context. A
 * TemplateCustomActivity gets an ActivityResultPendingEvent carrying an "order" code, and a
 * MainActivity gets an ActivityResultEvent or IntPairEvent, all posted on the shared ApiClient
 * session bus. The disclaimer and back-to-setting calls do nothing until setMyMenuFragment and
 * setWebViewClientForClearProgressBar have been called. Work on the WebView or fragments is moved
 * to the main thread first.
 */
package com.brabetix.streaming.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.customize.TemplateCustomActivity;
import com.brabetix.streaming.data.message.FvAutoPositionSetting;
import com.brabetix.streaming.event.ActivityResultEvent;
import com.brabetix.streaming.event.ActivityResultPendingEvent;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.IntPairEvent;
import com.brabetix.streaming.mymenu.MyMenuFragment;
import com.brabetix.streaming.mymenu.MyMenuListFragment;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.popupactivity.CommunityShareActivity;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CustomizeJSInterface {

    /**
     * Used for dialogs, intents and the instanceof routing, and set by both constructors.
     */
    Context context;
    /**
     * Only the Activity constructor sets this; while it is null, androidshareTechnicalChart logs
     * its event but shares nothing.
     */
    Activity activity;
    WebView webView;
    private JavaScriptAction javaScriptAction;

    public CustomizeJSInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.context = activity;
        this.webView = webView;
    }

    /**
     * Leaves activity null, so instances built this way skip screenshot sharing.
     */
    public CustomizeJSInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * These stay null until their setters run, and the disclaimer and back-to-setting callbacks
     * check them before acting.
     */
    MyMenuFragment myMenuFragment = null;
    MyMenuListFragment myMenuListFragment = null;
    CustomWebViewClient clearProgressListener = null;

    public void setJavaScriptAction(JavaScriptAction javaScriptAction) {
        this.javaScriptAction = javaScriptAction;
    }

    public void setMyMenuFragment(MyMenuFragment myMenuFragment) {
        this.myMenuFragment = myMenuFragment;
    }

    /**
     * Builds a list fragment for the session's my-menu position with 0 as second argument,
     * replacing any earlier one.
     */
    public void setMoreMoreFragment() {
        this.myMenuListFragment = MyMenuListFragment.newInstance(UserSession.getInstance().customizeManager.getMymenuPosition(), 0);
    }

    public void setWebViewClientForClearProgressBar(CustomWebViewClient clearProgressListener) {
        this.clearProgressListener = clearProgressListener;
    }

    /**
     * Shows a single OK dialog whose button only closes it; nothing is sent back to the page.
     */
    @JavascriptInterface
    public void androidAlert(String title, String text) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(text);
        alert.setPositiveButton("Ok", (dialogInterface, i) -> {
        });
        alert.show();
    }

    /**
     * The dialog cannot be cancelled, so the page always gets an answer: each button fires the
     * 'confirmCallBack' window event with a boolean, false from Confirm and true from Cancel.
     */
    @JavascriptInterface
    public void androidConfirm(String title, String text) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(text);
        alert.setCancelable(false);
        alert.setPositiveButton("Confirm", (dialogInterface, i) -> {
            // The trigger is posted to the main looper, so loadUrl runs on the UI thread after
            // this click handler has already dismissed the dialog.
            new Handler(Looper.getMainLooper()).post(() -> {
                webView.loadUrl("javascript:$(window).trigger('confirmCallBack', " + false + ")");
            });
            dialogInterface.dismiss();
        });

        alert.setNegativeButton("Cancel", (dialogInterface, i) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                webView.loadUrl("javascript:$(window).trigger('confirmCallBack', " + true + ")");
            });
            dialogInterface.dismiss();
        });
        alert.show();
    }

    /**
     * Shared client whose session bus carries every navigation and error event raised here.
     */
    ClientApi eventBus = ApiClient.instance;

    @JavascriptInterface
    public String getCurrentSymbol() {
        return UserSession.getInstance().lastSelectedSymbol;
    }

    @JavascriptInterface
    public void setCurrentSymbol(String wantedSymbol) {
        // The symbol is upper-cased before storing, so 'ptt' and 'PTT' record the same value; a
        // null symbol throws from toUpperCase.
        RecentSymbols.getInstance().setLastSymbol(wantedSymbol.toUpperCase(), false);
    }


    /**
     * The symbol is stored as the last symbol even when side is invalid. Side is matched
     * case-insensitively: 'b' gives order 0, 's' gives 1, and anything else posts an ErrorEvent
     * and stops. Price and volume pass through as the page's strings, unparsed.
     */
    @JavascriptInterface
    public void androidBuySell(String symbol, String side, String price, String volume) {

        RecentSymbols.getInstance().setLastSymbol(symbol.toUpperCase(), false);
        // validate side is B or S
        if (!"B".equalsIgnoreCase(side) && !"S".equalsIgnoreCase(side)) {
            eventBus.getSession().post(new ErrorEvent("Wrong Format of Side!"));
            return;
        }
        boolean isSellOrder = "S".equalsIgnoreCase(side);
        int orderSide = (isSellOrder) ? 1 : 0;

        // A TemplateCustomActivity gets a fresh intent holding the order code. A MainActivity
        // instead has its own launch intent updated in place and gets the order code as the
        // event's first value. Any other context gets nothing.
        if (context instanceof TemplateCustomActivity) {
            Intent data = new Intent();
            data.putExtra("order", orderSide); // 0 : buy, 1 : sell
            data.putExtra("Symbol", symbol.toUpperCase());
            data.putExtra("price", price);
            data.putExtra("volume", volume);
            eventBus.getSession().post(new ActivityResultPendingEvent(data));
        } else if (context instanceof MainActivity) {
            Intent i = ((MainActivity) context).getIntent();
            i.putExtra("Symbol", symbol.toUpperCase());
            i.putExtra("price", price);
            i.putExtra("volume", volume);
            eventBus.getSession().post(new ActivityResultEvent(orderSide, i));
        }
    }

    //android quote
    @JavascriptInterface
    public void androidQuote() {
        // Sends order code 2 to the template activity and the pair (2, realtime position) to
        // MainActivity; no symbol is changed, so the quote opens on the existing last symbol.
        if (context instanceof TemplateCustomActivity) {
            Intent data = new Intent();
            data.putExtra("order", 2); // 0 : buy, 1 : sell, 2 : quote, 5 : realtime
            eventBus.getSession().post(new ActivityResultPendingEvent(data));
        } else if (context instanceof MainActivity) {
            eventBus.getSession().post(
                    new IntPairEvent(
                            2,
                            UserSession.getInstance().customizeManager.getRealtimePosition()
                    ));
        }
    }

    //android sum
    @JavascriptInterface
    public void androidSum() {
        // Same routing as androidQuote, but with code 5 for the template activity and 0 as the
        // first pair value for MainActivity.
        if (context instanceof TemplateCustomActivity) {
            Intent data = new Intent();
            data.putExtra("order", 5); // 0 : buy, 1 : sell, 2 : quote, 5 : realtime
            eventBus.getSession().post(new ActivityResultPendingEvent(data));
        } else if (context instanceof MainActivity) {
            eventBus.getSession().post(
                    new IntPairEvent(
                            0,
                            UserSession.getInstance().customizeManager.getRealtimePosition()
                    ));
        }
    }
    //android quote with symbol

    @JavascriptInterface
    public void androidQuote(String symbol) {
        // Differs from the no-argument overload only by storing the upper-cased symbol first, so
        // the quote screen opens on it.
        RecentSymbols.getInstance().setLastSymbol(symbol.toUpperCase(), false);

        if (context instanceof TemplateCustomActivity) {
            Intent data = new Intent();
            data.putExtra("order", 2); // 0 : buy, 1 : sell, 2 : quote, 5 : realtime
            eventBus.getSession().post(new ActivityResultPendingEvent(data));
        } else if (context instanceof MainActivity) {
            eventBus.getSession().post(new IntPairEvent(2, UserSession.getInstance().customizeManager.getRealtimePosition()));
        }
    }


    @JavascriptInterface
    public void androidOpenChrome(String url) {

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "https://" + url;

        // The URL goes to whatever app handles ACTION_VIEW; if none exists, the exception is only
        // printed and the page gets no signal.
        try {
            final Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.context.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void androidOpenChromeBrowser(String url) {

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "https://" + url;

        // Same prefix rule as androidOpenChrome, but opening is left to
        // ExternalLinks.openInBrowser.
        ExternalLinks.openInBrowser(context, url);
    }


    @JavascriptInterface
    public void closeWebview() {

        // Non-Activity contexts are ignored. In MainActivity nothing is finished: only when the
        // selected tab is the my-menu tab and page 3 is selected does it navigate to sub tab 3 of
        // that tab with false. Any other Activity is closed through onBackPressed.
        if (context instanceof Activity) {

            if (this.context instanceof MainActivity) {

                MainActivity activity = (MainActivity) this.context;
                int moreTab = UserSession.getInstance().customizeManager.getMymenuPosition();

                if (activity.selectedTab == moreTab && activity.selectedPage == 3) {
                    activity.navigateToSubTab(moreTab, 3, false);
                }

            } else {
                new StringBuilder("Close Webview: ").append(((Activity) this.context).getIntent().getExtras().toString());
                ((Activity) this.context).onBackPressed();
            }
        }
    }

    @JavascriptInterface
    public void acceptDisclaimer() {
        // Does nothing until setJavaScriptAction has supplied a handler.
        if (javaScriptAction != null) {
            javaScriptAction.onAccept();
        }
    }

    @JavascriptInterface
    public void openWebviewActivity(String url, int rowIndex) {

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "https://" + url;

        // Wraps the URL in a menu value with an empty string and -1 for both numbers, tags it with
        // the page's row index, and starts TemplateCustomActivity for result with request code 3.
        // context must be an Activity here, or the cast throws.
        MyMenuViewValue webviewValue = new MyMenuViewValue("", -1, -1, url);
        webviewValue.rowIndex = rowIndex;
        Intent intent = new Intent(context, TemplateCustomActivity.class);
        intent.putExtra("webviewData", webviewValue);
        intent.setFlags(557842432);
        ((Activity) context).startActivityForResult(intent, 3);
    }

    @JavascriptInterface
    public void androidBackToSetting() {

        // Fragment work runs on its activity's UI thread because JavaScript interface calls arrive
        // on another thread. Tab 3 is selected only when the progress client is set and has been
        // dismissed.
        if (myMenuFragment != null) {
            myMenuFragment.getActivity().runOnUiThread(() -> {
                if (clearProgressListener != null) {
                    clearProgressListener.dismissProgress();
                    myMenuFragment.selectTab(3);
                }
            });
        }
    }

    @JavascriptInterface
    public void androidAutoDisclaimerAccept(String position) {

        // Records acceptance in two places that are updated together. The after-login
        // auto-position setting is enabled, gets disclaimer flag 'A' and an optional default
        // position. The session setting manager is enabled with the same position. A null position
        // keeps the existing default in both.
        if (myMenuFragment != null) {
            myMenuFragment.getActivity().runOnUiThread(() -> {
                if (clearProgressListener != null) {
                    clearProgressListener.dismissProgress();
                    FvAutoPositionSetting fvAutoPositionSetting = UserSession.getInstance().afterLoginMessage.getFvAutoPositionSetting();
                    fvAutoPositionSetting.setEnable(true);
                    if (position != null)
                        fvAutoPositionSetting.setDefaultPosition(position);
                    fvAutoPositionSetting.setShowAutoPositionDisclaimer("A");

                    UserSession.getInstance().settingManager.enableAutoPosition = true;

                    if (position != null)
                        UserSession.getInstance().settingManager.defaultAutoPosition = position;

                    myMenuFragment.selectTab(3);
                }
            });
        }
    }

    @JavascriptInterface
    public void androidshareTechnicalChart(String symbol, String period) {
        // The symbol arrives URL-encoded, and if decoding fails the raw value is kept. The
        // analytics event is logged before the activity check, so it is recorded even when no
        // screenshot is shared.
        try {
            symbol = URLDecoder.decode(symbol, "utf-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        logShareTechnicalChart(symbol);

        if (activity != null) {
            try {
                // The share id is URL-safe Base64 without line breaks of
                // 'TechnicalChart|userref|symbol|time|period', with time as yyyyMMddHHmmss in US
                // digits.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                String userID = UserSession.getInstance().marketIndex.userref;
                String time = simpleDateFormat.format(new Date());
                String meta = String.format(Locale.US, "%s|%s|%s|%s|%s", "TechnicalChart", userID, symbol, time, period);
                String id = Base64.encodeToString(meta.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);

                // The share URL is the https string resource plus the market selection's protocol,
                // followed by the community share path with the id as query parameter.
                String reportURL = String.format(Locale.US, "%s/community/share.jsp?id=%s", activity.getString(R.string.url_https) + UserSession.getInstance().marketSelection.protocol, id);

                CommunityShareActivity.ShareInfo shareInfo = new CommunityShareActivity.ShareInfo(symbol, reportURL);

                ScreenshotUtil.shareScreenshot(activity, activity.getWindow().getDecorView(), shareInfo);
            } catch (Exception e) {
                Log.e("ShareChart", "androidshareTechnicalChart: ", e);
            }
        }
    }

    /**
     * Sends one analytics event tagged COMMUNITY_SHARE and TECHNICAL_CHART whose payload holds
     * only the decoded symbol.
     */
    private void logShareTechnicalChart(String symbol) {
        Map<String, String> senseUserSelectionPayload = new HashMap<>();
        senseUserSelectionPayload.put("symbol", symbol);

        SenseTracker.getInstance();
        API sense = SenseEventTracker.getSenseAPI("COMMUNITY_SHARE", "TECHNICAL_CHART", senseUserSelectionPayload, TrackingFeatures.SHARE_TAG);
        SenseTracker.getInstance().track(sense);
    }

    @JavascriptInterface
    public void androidAutoDisclaimerDeny() {

        // Unlike accept, the after-login setting stays enabled and gets flag 'D', while only the
        // session setting manager turns auto-position off; the default position is untouched.
        if (myMenuFragment != null) {
            myMenuFragment.getActivity().runOnUiThread(() -> {
                if (clearProgressListener != null) {
                    clearProgressListener.dismissProgress();
                    FvAutoPositionSetting fvAutoPositionSetting = UserSession.getInstance().afterLoginMessage.getFvAutoPositionSetting();
                    fvAutoPositionSetting.setEnable(true);
                    fvAutoPositionSetting.setShowAutoPositionDisclaimer("D");
                    UserSession.getInstance().settingManager.enableAutoPosition = false;
                    myMenuFragment.selectTab(3);
                }
            });
        }
    }

    /**
     * Handler that acceptDisclaimer calls when the page reports acceptance.
     */
    public interface JavaScriptAction {
        void onAccept();
    }

}
