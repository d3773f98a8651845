/*
 * Checks whether the user has accepted the disclaimer for a menu page and tells the view what to
 * do next. checkDisclaimer calls resolveDisclaimerRequest, which picks a request and writes a
 * webview link into the caller's MyMenuViewValue based on its pager position. It then sends the
 * request asynchronously through the shared ApiClient session. The callback routes the reply to
 * exactly one of three view methods: an error message first, then acceptance, and otherwise
 * showing the disclaimer page.
 */
package com.brabetix.streaming.mymenu.disclaimer.presenter;

import android.app.Activity;

import androidx.core.util.Pair;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.disclaimer.model.DisclaimerMyMenuResponse;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class DisclaimerPresenter {

    DisclaimerView view;
    private Activity activity;
    private transient ClientApi requestClient = ApiClient.instance;

    public DisclaimerPresenter(DisclaimerView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Callers get no return value; the outcome arrives later through the DisclaimerView callbacks.
     */
    public final void checkDisclaimer(final MyMenuViewValue menuValue) {
        final Pair pair = resolveDisclaimerRequest(menuValue);
        requestClient.getSession().sendAsync((WebRequest) pair.first, new JsonCallback<DisclaimerMyMenuResponse>(activity, view) {
            @Override
            public final void onSuccess(DisclaimerMyMenuResponse response) {
                // The error check runs first, so a non-empty message wins even when the accepted
                // flag is true. A null message also counts as an error here, because
                // "".equals(null) is false.
                if (!"".equals(response.getErrorMsg())) {
                    DisclaimerPresenter.this.view.onInvalidFormat(response.getErrorMsg());
                    return;
                }

                if (response.isAcceptedDisclaimer()) {
                    // Only the pager position is passed on, not the link that was set on the menu
                    // value.
                    DisclaimerPresenter.this.view.onDisclaimerAccepted(((MyMenuViewValue) pair.second).pagerPosition);
                    return;
                }

                // The menu value here is the same object whose webviewLink was set for positions
                // 21, 23 and 24.
                DisclaimerPresenter.this.view.showDisclaimer((MyMenuViewValue) pair.second);
            }
        });
    }

    /**
     * Each check tests a different position, so at most one branch runs. Any other position keeps
     * the plain new WebRequest and leaves webviewLink unchanged. For example, position 23 gets the
     * base URL plus "/disclaimer/Disclaimer.jsp?service=conditionOrderDGW" and the condiDGW
     * request.
     */
    private static Pair<WebRequest, MyMenuViewValue> resolveDisclaimerRequest(MyMenuViewValue menuValue) {
        WebRequest request = new WebRequest();

        if (isDcaOrder(menuValue.pagerPosition)) {
            setRedirectUrl(menuValue, "/disclaimer/Disclaimer.jsp?service=dcaOrder");
            request = StreamingRequestFactory.dcaDisclaimerRequest();
        }

        if (isConditionOrderDgw(menuValue.pagerPosition)) {
            setRedirectUrl(menuValue, "/disclaimer/Disclaimer.jsp?service=conditionOrderDGW");
            request = StreamingRequestFactory.condiDGWDisclaimerRequest();
        }

        if (isConditionOrder(menuValue.pagerPosition)) {
            setRedirectUrl(menuValue, "/disclaimer/Disclaimer.jsp?service=conditionOrder");
            request = StreamingRequestFactory.conditionOrderDisclaimerRequest();
        }

        return new Pair<>(request, menuValue);
    }

    private static void setRedirectUrl(MyMenuViewValue menuValue, String s) {
        // This overwrites the caller's object in place, which is why the same instance goes into
        // the returned pair.
        menuValue.webviewLink = getBaseUrl() + s;
    }

    private static String getBaseUrl() {
        // The base is the https resource string joined directly to the current market's server
        // name, with no separator added; the path appended after it begins with "/".
        return AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName;
    }


    private static boolean isDcaOrder(int i) {
        return 21 == i;
    }

    private static boolean isConditionOrderDgw(int i) {
        return 23 == i;
    }

    private static boolean isConditionOrder(int i) {
        return 24 == i;
    }

    /**
     * onInvalidFormat is not declared here; it comes from ResponseListener. The view is also
     * handed to JsonCallback as that listener.
     */
    public interface DisclaimerView extends ResponseListener {
        void showDisclaimer(MyMenuViewValue menuValue);

        void onDisclaimerAccepted(int page_no);
    }
}
